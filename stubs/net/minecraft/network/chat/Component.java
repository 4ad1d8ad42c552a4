// Stand-in for the game's chat component: a translation key, its arguments and a style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Component(String key, Object[] args, ChatFormatting style) {

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, null);
    }

    public Component withStyle(ChatFormatting style) {
        // A copy; the game restyles in place.
        return new Component(key, args, style);
    }
}
