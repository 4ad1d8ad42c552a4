/*
 * Defines the infused emerald, which has no use action of its own. It opts into grindstone use so
 * the return handler can run, and its tooltip shows how much experience grinding the hovered stack
 * would return.
 */
package com.dalvanix.experienceemerald.items;

import com.dalvanix.experienceemerald.config.ModSettings;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

// 经验绿宝石本身没有特殊使用行为，所以物品类只负责声明“可以被砂轮维修”和补一行提示文字。
public class ExperienceEmeraldItem extends Item {

    public ExperienceEmeraldItem(Properties properties) {
        super(properties);
    }

    // 让它能放进砂轮 —— 砂轮那条安全返回才有触发的机会。
    @Override
    public boolean canGrindstoneRepair(ItemStack stack) {
        // This opt-in is what lets the item be placed in the grindstone, and so it is the only way
        // the grindstone return path can start.
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Computed for the whole hovered stack with the current setting. For example, 12 items at
        // return_experience 5 show 60.
        int back = ModSettings.RETURN_XP.get() * stack.getCount();
        tooltip.add(Component.translatable("tooltip.experience_emerald.infused_emerald", back)
                .withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.translatable("tooltip.experience_emerald.infused_emerald.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
