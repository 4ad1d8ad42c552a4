// Stand-in for the game's data component type: a key for an item's component values.
package net.minecraft.core.component;

public final class DataComponentType<T> {}
