/*
 * Runs the mod end to end without the game. It builds the mod on a fresh mod bus and posts the
 * registry event. Then it drives one player on one level through the right-click conversion, the
 * grindstone and a logout, posting each step on NeoForge.EVENT_BUS and printing the outcome with
 * report. The steps must run in this order, because the player's experience, emeralds and cooldown
 * carry over from one step to the next.
 */
package com.dalvanix.experienceemerald.example;

import com.dalvanix.experienceemerald.ExperienceEmerald;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

// Plays the host on the stand-in game (stubs/): loads the mod, posts the game's events, prints the result.
public final class ExampleHost {

    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer();
        // Constructing the mod hooks it onto modBus and records its config in the container, whose
        // keys the next line prints.
        new ExperienceEmerald(modBus, Dist.DEDICATED_SERVER, container);
        // post returns the event it was given, so its items map now holds the ids the mod
        // registered, such as experience_emerald:infused_emerald.
        System.out.println("configs " + container.configs.keySet()
                + ", registered " + modBus.post(new RegisterEvent()).items.keySet());

        ServerLevel level = new ServerLevel();
        Player player = new Player(level);
        player.setPos(0, 64, 0);
        // Ten emeralds and 3 points is short of the 5 one emerald costs, so the tests expect a
        // message naming 2 missing points, no conversion, and a cooldown.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EMERALD, 10));
        player.giveExperiencePoints(3);
        rightClick("right-click with 3 experience", player);

        // In the tests a click 9 ticks after a failed one is still ignored; the 2 points added
        // next bring the player to 5.
        level.advanceTime(10);
        player.giveExperiencePoints(2);
        // As in the conversion test, the orb at x=1 is nearer the player at x=0 and is drained
        // first.
        level.addFreshEntity(new ExperienceOrb(level, 2, 64, 0, 9));
        level.addFreshEntity(new ExperienceOrb(level, 1, 64, 0, 12));
        rightClick("right-click with 5 experience and orbs of 9 and 12 near", player);

        Item infused = ExperienceEmerald.EXPERIENCE_EMERALD.get();
        ItemStack top = new ItemStack(infused, 40);
        ItemStack bottom = new ItemStack(infused, 40);
        // The tests expect 40 + 40 infused emeralds to show one full stack of 64 emeralds and 80 ×
        // 5 = 400 experience.
        var place = NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(top, bottom));
        System.out.println("grindstone with 40 + 40 infused emeralds shows " + show(place.getOutput()) + " and " + place.getXp() + " experience");
        // The tests expect the 16 emeralds beyond the 64 shown to reach the inventory, with the
        // 400 points left in the event while orb spawning is on.
        var take = NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnTakeItem(
                top, bottom, place.getXp(), player, ContainerLevelAccess.create(level, new BlockPos(3, 64, 0))));
        // The grindstone pays the experience left in the event as an orb at its block.
        level.addFreshEntity(new ExperienceOrb(level, 3.5, 64.5, 0.5, take.getXp()));
        // The host moves the shown output into the inventory itself.
        player.getInventory().add(place.getOutput());
        report("took the grindstone's output", player);

        // In the tests a click straight after logging out converts instead of being ignored.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        rightClick("logged out, then right-click at once", player);
    }

    private static void rightClick(String what, Player player) {
        // The event comes back from post, so its cancel state shows whether the mod took the
        // click.
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
        report(what, player);
        System.out.println("  cancelled " + event.isCanceled() + " with " + event.getCancellationResult());
    }

    private static void report(String what, Player player) {
        // The cast assumes the player stands in a ServerLevel; with a plain Level this throws
        // ClassCastException.
        ServerLevel level = (ServerLevel) player.level();
        System.out.println(what + ":\n  hand " + show(player.getItemInHand(InteractionHand.MAIN_HAND))
                + ", inventory " + player.getInventory().items.stream().filter(s -> !s.isEmpty()).map(ExampleHost::show).toList()
                + ", ground " + level.ground.stream().map(ExampleHost::show).toList()
                + "\n  experience " + player.totalExperience + ", orbs "
                + level.getEntities(EntityTypeTest.forClass(ExperienceOrb.class), player.getBoundingBox().inflate(16), orb -> true).stream().map(orb -> orb.value).toList()
                + "\n  message " + show(player.lastMessage) + ", sounds " + level.sounds + ", motes "
                + level.particles.stream().map(p -> p.count() + " at " + p.pos().x + " " + p.pos().y + " " + p.pos().z).toList());
        // Clearing after printing keeps one step's sounds and particles out of the next report.
        level.sounds.clear();
        level.particles.clear();
    }

    private static String show(ItemStack stack) {
        // Any stack that is not an emerald prints as infused_emerald, so an empty hand shows as 0
        // infused_emerald.
        return stack.getCount() + (stack.is(Items.EMERALD) ? " emerald" : " infused_emerald");
    }

    private static String show(Component component) {
        // A player who has had no message has a null lastMessage, printed as none.
        return component == null ? "none" : component.key() + " " + List.of(component.args());
    }
}
