// Stand-in for the game's creative tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {

    public static final ResourceKey<CreativeModeTab> INGREDIENTS = new ResourceKey<>("ingredients");

    // Every tab the host builds.
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(
            new ResourceKey<>("building_blocks"), new ResourceKey<>("tools_and_utilities"),
            new ResourceKey<>("combat"), INGREDIENTS);

    private CreativeModeTabs() {}
}
