// Stand-in for the game's experience orb.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {

    public int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, 0.5D, 0.5D);
        setPos(x, y, z);
        this.value = value;
    }
}
