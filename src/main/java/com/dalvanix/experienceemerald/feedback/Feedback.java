/*
 * Plays the sound and particle cues for conversion success, conversion failure and grindstone
 * return, each gated by the feedback settings read at call time. Particles are sent through
 * ServerLevel.sendParticles, so they appear only when the level passed in is a server level.
 * Sounds use playSound with a null player, which broadcasts to everyone nearby, including the
 * acting player.
 */
package com.dalvanix.experienceemerald.feedback;

import com.dalvanix.experienceemerald.config.ModSettings;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

// 反馈统一入口：粒子 + 音效都集中这里，方便以后调整或换颜色。
public final class Feedback {

    // 经验吸收的绿色（偏经验球的黄绿）。
    private static final Vector3f XP_GREEN = new Vector3f(0.22F, 0.86F, 0.36F);

    public static void success(Level level, Vec3 pos) {
        int count = ModSettings.PARTICLE_COUNT.get();
        if (count > 0 && level instanceof ServerLevel server) {
            // The count is followed by spread per axis (0.18, 0.16, 0.18) and speed 0.02. A scale
            // of 1.1 makes these motes larger than the 0.9 used at the grindstone.
            server.sendParticles(new DustParticleOptions(XP_GREEN, 1.1F),
                    pos.x, pos.y, pos.z, count, 0.18D, 0.16D, 0.18D, 0.02D);
        }
        if (ModSettings.ENABLE_SOUND.get()) {
            // Pitch ranges from 1.05 to just under 1.30, so back-to-back conversions do not sound
            // identical.
            float pitch = 1.05F + level.random.nextFloat() * 0.25F;
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.6F, pitch);
        }
    }

    public static void failure(Level level, Vec3 pos) {
        if (ModSettings.ENABLE_SOUND.get()) {
            // A low-pitched bass note marks failure. Failure sends no particles, so the sound is
            // the only cue.
            level.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.NOTE_BLOCK_BASS, SoundSource.PLAYERS, 0.7F, 0.45F);
        }
    }

    public static void grindstone(Level level, Vec3 pos) {
        // Capped so the grindstone stays subtle: a setting of 64 gives 4, a setting of 2 gives 2,
        // and 0 gives none. The motes are raised 0.4 above the block centre.
        int count = Math.min(4, ModSettings.PARTICLE_COUNT.get());
        if (count > 0 && level instanceof ServerLevel server) {
            server.sendParticles(new DustParticleOptions(XP_GREEN, 0.9F),
                    pos.x, pos.y + 0.4D, pos.z, count, 0.25D, 0.2D, 0.25D, 0.01D);
        }
    }

    private Feedback() {}
}
