// Stand-in for the game's text colours (stubs/: the game is not served by any reachable registry).
package net.minecraft;

public enum ChatFormatting {
    GREEN,
    DARK_GRAY
}
