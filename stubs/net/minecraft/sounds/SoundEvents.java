// Stand-in for the game's sound events.
package net.minecraft.sounds;

public enum SoundEvents {
    EXPERIENCE_ORB_PICKUP,
    NOTE_BLOCK_BASS
}
