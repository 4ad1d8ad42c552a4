/*
 * Wires the mod together when it is constructed. The item register and the common config spec are
 * attached to the mod bus, and the item is added to the Ingredients creative tab. The conversion,
 * grindstone and logout handlers are subscribed on the game event bus. Both handlers compare
 * stacks against the one registered item, so emerald to infused emerald and infused emerald back
 * to emerald stay tied to a single registry entry.
 */
package com.dalvanix.experienceemerald;

import com.dalvanix.experienceemerald.config.ModSettings;
import com.dalvanix.experienceemerald.items.ExperienceEmeraldItem;
import com.dalvanix.experienceemerald.server.events.GrindstoneReturnHandler;
import com.dalvanix.experienceemerald.server.events.XpConversionHandler;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

// 模组主入口：注册物品和配置，加入创造栏，并挂载事件监听。
@Mod(ExperienceEmerald.MOD_ID)
public final class ExperienceEmerald {

    public static final String MOD_ID = "experience_emerald";

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

    /**
     * The registry path is "infused_emerald" and not the field name, and the tooltip translation
     * keys use that same path. The glint override makes the item shine even though it carries no
     * enchantment.
     */
    public static final DeferredItem<Item> EXPERIENCE_EMERALD = ITEMS.register("infused_emerald",
            () -> new ExperienceEmeraldItem(new Item.Properties()
                    .stacksTo(64)
                    .rarity(Rarity.UNCOMMON)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));

    public ExperienceEmerald(IEventBus modBus, Dist dist, ModContainer container) {
        // The register must be attached to the mod bus here so the item exists when the handlers
        // call EXPERIENCE_EMERALD.get().
        ITEMS.register(modBus);
        // The COMMON type means the tooltip's return amount reads the same setting the grindstone
        // handler uses.
        container.registerConfig(ModConfig.Type.COMMON, ModSettings.SPEC);

        // Creative tab contents arrive on the mod bus, unlike the gameplay events below, which go
        // on NeoForge.EVENT_BUS.
        modBus.addListener(ExperienceEmerald::buildCreativeTab);

        NeoForge.EVENT_BUS.addListener(XpConversionHandler::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(GrindstoneReturnHandler::onPlaceItem);
        NeoForge.EVENT_BUS.addListener(GrindstoneReturnHandler::onTakeItem);
        // The lambda passes only the player through, so that player's cooldown entry is removed
        // when they log out.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) ->
                XpConversionHandler.onLogout(event.getEntity()));
    }

    private static void buildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Only the Ingredients tab receives the item, and PARENT_AND_SEARCH_TABS makes it appear
        // in creative search as well.
        if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
            event.accept(new ItemStack(EXPERIENCE_EMERALD.get()), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
