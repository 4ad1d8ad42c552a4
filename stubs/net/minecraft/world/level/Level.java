// Stand-in for the game's level: side, clock, entities, dropped items and sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public class Level {

    public final Random random = new Random();
    public final List<ItemStack> ground = new ArrayList<>();
    public final List<SoundEvents> sounds = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void advanceTime(long ticks) {
        gameTime += ticks;
    }

    /**
     * Adds every entity and returns nothing; the game's addFreshEntity returns whether the entity
     * was added.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        entities.removeIf(Entity::isRemoved);
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (test.type().isInstance(entity) && entity.getBoundingBox().intersects(box)) {
                T cast = test.type().cast(entity);
                if (filter.test(cast)) {
                    found.add(cast);
                }
            }
        }
        return found;
    }

    public void playSound(Player player, double x, double y, double z, SoundEvents sound, SoundSource source,
                          float volume, float pitch) {
        // Only records the sound; unlike the game, nothing is played.
        sounds.add(sound);
    }
}
