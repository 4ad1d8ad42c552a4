// Stand-in for the game's server level: records the particles sent so the host can show them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {

    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public void sendParticles(DustParticleOptions options, double x, double y, double z, int count,
                              double xSpread, double ySpread, double zSpread, double speed) {
        // Records position and count only; sends nothing.
        particles.add(new SentParticles(new Vec3(x, y, z), count));
    }

    public record SentParticles(Vec3 pos, int count) {}
}
