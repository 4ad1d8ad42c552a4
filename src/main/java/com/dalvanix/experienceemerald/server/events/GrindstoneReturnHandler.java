/*
 * Grinds infused emeralds back into plain emeralds using two events that must agree. onPlaceItem
 * sets the preview output and XP, and onTakeItem pays the XP and hands over any emeralds beyond
 * one stack. Both run the same input test and total, so a slot holding any other item leaves the
 * grindstone's normal behavior in place. Depending on the spawn-orb setting, the XP either stays
 * on the event for the grindstone to drop as orbs or goes straight into the player.
 */
package com.dalvanix.experienceemerald.server.events;

import com.dalvanix.experienceemerald.ExperienceEmerald;
import com.dalvanix.experienceemerald.config.ModSettings;
import com.dalvanix.experienceemerald.feedback.Feedback;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.GrindstoneEvent;

// 砂轮安全返回：把经验绿宝石重新磨回普通绿宝石，并按配置返还经验。
public final class GrindstoneReturnHandler {

    // 只接受"空格"和"经验绿宝石"两种输入，避免和砂轮本来的附魔剥离功能抢槽。
    private static boolean isPureInput(ItemStack stack) {
        return stack.isEmpty() || stack.is(ExperienceEmerald.EXPERIENCE_EMERALD.get());
    }

    private static int count(ItemStack stack) {
        // An empty slot counts as 0, so one filled slot plus one empty slot still sums correctly.
        return stack.is(ExperienceEmerald.EXPERIENCE_EMERALD.get()) ? stack.getCount() : 0;
    }

    // 放物品时：立即算出输出槽和待返经验，让 UI 提前显示。
    public static void onPlaceItem(GrindstoneEvent.OnPlaceItem event) {
        ItemStack top = event.getTopItem();
        ItemStack bottom = event.getBottomItem();

        if (!isPureInput(top) || !isPureInput(bottom)) {
            return;
        }

        // Both slots may hold infused emeralds. For example, 40 on top and 30 below give 70.
        int total = count(top) + count(bottom);
        // Two empty slots give 0, and returning here leaves the event unchanged.
        if (total <= 0) {
            return;
        }

        // The output is capped at one emerald stack, so 70 inputs show 64 emeralds. The XP,
        // however, is set for all 70, and onTakeItem hands over the other 6 emeralds.
        int emeraldStack = Math.min(total, Items.EMERALD.getDefaultMaxStackSize());
        event.setOutput(new ItemStack(Items.EMERALD, emeraldStack));
        event.setXp(ModSettings.RETURN_XP.get() * total);
    }

    // 取走物品时：按配置决定经验以经验球返还还是直接给玩家。
    // 另外处理超出一叠的多余绿宝石 —— 输出槽只放得下一叠，多出的补给玩家背包/落地，避免丢。
    public static void onTakeItem(GrindstoneEvent.OnTakeItem event) {
        ItemStack top = event.getTopItem();
        ItemStack bottom = event.getBottomItem();

        if (!isPureInput(top) || !isPureInput(bottom)) {
            return;
        }

        int total = count(top) + count(bottom);
        if (total <= 0) {
            return;
        }

        Player player = event.getPlayer();
        // Uses the same total as onPlaceItem, so it matches the XP already on the event. For
        // example, 70 at 5 gives 350.
        int returned = ModSettings.RETURN_XP.get() * total;

        int producedThisTake = Math.min(total, Items.EMERALD.getDefaultMaxStackSize());
        // Overflow emeralds go into the inventory, or are dropped at the player when it is full,
        // because the output slot held only producedThisTake.
        int overflow = total - producedThisTake;
        if (overflow > 0 && player != null) {
            ItemStack extra = new ItemStack(Items.EMERALD, overflow);
            if (!player.getInventory().add(extra)) {
                player.drop(extra, false);
            }
        }

        // When returned is 0 there is nothing to move, and the orb path would drop nothing anyway.
        if (returned > 0 && !ModSettings.GRINDSTONE_SPAWN_ORB.get()) {
            // 直接给玩家经验：把事件经验清零，防止砂轮再给一遍导致翻倍。
            if (player != null) {
                player.giveExperiencePoints(returned);
            }
            event.setXp(0);
        }
        // 否则经验留在 setXp 里，由砂轮以经验球形式掉落。

        event.getContainerAccess().execute((level, pos) -> {
            if (!level.isClientSide()) {
                Feedback.grindstone(level, Vec3.atCenterOf(pos));
            }
        });
    }

    private GrindstoneReturnHandler() {}
}
