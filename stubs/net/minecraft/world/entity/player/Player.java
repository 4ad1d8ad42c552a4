// Stand-in for the game's player: experience, hands, inventory, view and the last message shown.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {

    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    public Vec3 lookAngle = new Vec3(0.0D, 0.0D, 1.0D);
    public InteractionHand swingingArm;
    public Component lastMessage;
    private final Inventory inventory = new Inventory();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);

    public Player(Level level) {
        super(level, 0.6D, 1.8D);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int points) {
        totalExperience = Math.max(0, totalExperience + points);
        float bar = experienceProgress * getXpNeededForNextLevel() + points;
        for (; bar < 0 && experienceLevel > 0; bar += getXpNeededForNextLevel()) {
            experienceLevel--;
        }
        for (; bar >= getXpNeededForNextLevel(); experienceLevel++) {
            bar -= getXpNeededForNextLevel();
        }
        experienceProgress = Math.max(0, bar / getXpNeededForNextLevel());
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        // Only appends to the level's ground list; the game's drop spawns an item entity instead.
        level().ground.add(stack);
    }

    public Vec3 getEyePosition() {
        return position().add(new Vec3(0.0D, 1.62D, 0.0D));
    }

    public Vec3 getLookAngle() {
        return lookAngle;
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        // Only records the hand; the game's swing also starts the arm animation.
        swingingArm = hand;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        lastMessage = message;
    }
}
