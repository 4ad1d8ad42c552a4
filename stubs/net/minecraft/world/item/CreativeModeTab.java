// Stand-in for the game's creative tab.
package net.minecraft.world.item;

public class CreativeModeTab {

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }
}
