// Stand-in for the game's items: the one the mod uses.
package net.minecraft.world.item;

public final class Items {

    public static final Item EMERALD = new Item(new Item.Properties());

    private Items() {}
}
