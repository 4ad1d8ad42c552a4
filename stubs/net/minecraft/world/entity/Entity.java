// Stand-in for the game's entity: a position, a box of its size, and the level it lives in.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final double width;
    private final double height;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private boolean removed;

    protected Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public AABB getBoundingBox() {
        double half = width / 2.0D;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + height, position.z + half);
    }

    public double distanceToSqr(Entity other) {
        Vec3 d = other.position.add(position.scale(-1.0D));
        return d.x * d.x + d.y * d.y + d.z * d.z;
    }

    public boolean isRemoved() {
        return removed;
    }

    // A removed entity is gone from its level.
    public void discard() {
        // Only sets the flag, and the level drops the entity at its next getEntities call, whereas
        // the game's discard removes it from the level at once.
        removed = true;
    }
}
