/*
 * Tests the mod through the events the game posts, against one mod instance loaded before all
 * tests. loadMod builds the mod on a private bus and keeps the registered items, the event of each
 * creative tab and the English language file in static fields that the tests read. Each test
 * builds its own level and players, then checks hands, inventory, orbs, experience, messages,
 * sounds and particles. Tests change settings only through set, and restoreSettings writes the
 * saved values back after each test so nothing leaks into the next. The expected numbers work out
 * to five experience per infused emerald.
 */
package com.dalvanix.experienceemerald;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.dalvanix.experienceemerald.config.ModSettings;
import com.dalvanix.experienceemerald.items.ExperienceEmeraldItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.CreativeModeTab.TabVisibility;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec.ConfigValue;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.GrindstoneEvent.OnPlaceItem;
import net.neoforged.neoforge.event.GrindstoneEvent.OnTakeItem;
import net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Loads the mod once, as the loader does, then posts the game's events on the stand-in world.
class ExperienceEmeraldTest {

    /**
     * Shared by every test: loadMod hands it to the mod once, and the registration test reads its
     * configs.
     */
    private static final ModContainer CONTAINER = new ModContainer();
    /**
     * One built event per tab in CreativeModeTabs.ALL, holding whatever entries the mod added to
     * that tab.
     */
    private static final List<BuildCreativeModeTabContentsEvent> TABS = new ArrayList<>();
    private static Map<String, Item> registered;
    /**
     * Raw text of the English language file, searched by assertText.
     */
    private static String lang;

    /**
     * JUnit makes a new instance for each test, so this map only holds the values the current test
     * changed.
     */
    private final Map<ConfigValue<Object>, Object> savedSettings = new HashMap<>();

    @BeforeAll
    static void loadMod() throws IOException {
        IEventBus modBus = BusBuilder.builder().build();
        // Same start as the loader: a fresh mod bus, the dedicated-server dist and the shared
        // container.
        new ExperienceEmerald(modBus, Dist.DEDICATED_SERVER, CONTAINER);
        registered = modBus.post(new RegisterEvent()).items;
        CreativeModeTabs.ALL.forEach(tab -> TABS.add(modBus.post(new BuildCreativeModeTabContentsEvent(tab))));
        // If the file is not on the test classpath, the stream is null, readAllBytes throws and no
        // test runs.
        try (InputStream in = ExperienceEmeraldTest.class.getResourceAsStream("/assets/experience_emerald/lang/en_us.json")) {
            lang = new String(in.readAllBytes());
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void set(ConfigValue<T> setting, T value) {
        // putIfAbsent keeps the value from before the first change. Setting the same option twice,
        // as the guards test does with ALLOW_OFFHAND and ABSORB_XP, still restores the original.
        savedSettings.putIfAbsent((ConfigValue<Object>) setting, setting.get());
        setting.set(value);
    }

    @AfterEach
    void restoreSettings() {
        // Runs after every test, a failed one too, writing each saved value back.
        savedSettings.forEach(ConfigValue::set);
    }

    private static Item infused() {
        return ExperienceEmerald.EXPERIENCE_EMERALD.get();
    }

    private static Player player(Level level, InteractionHand hand, ItemStack held, int experience) {
        Player player = new Player(level);
        player.setPos(0, 64, 0);
        player.setItemInHand(hand, held);
        player.giveExperiencePoints(experience);
        return player;
    }

    private static RightClickItem rightClick(Player player, InteractionHand hand) {
        return NeoForge.EVENT_BUS.post(new RightClickItem(player, hand));
    }

    private static int inInventory(Player player, Item item) {
        return player.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static void fillInventory(Player player) {
        // All 36 slots become full infused stacks, so neither infused nor plain emeralds fit
        // anywhere.
        player.getInventory().items.replaceAll(stack -> new ItemStack(infused(), 64));
    }

    private static ItemStack onlyOnGround(Level level) {
        assertEquals(1, level.ground.size());
        return level.ground.get(0);
    }

    // Every key the mod shows needs its English entry.
    private static void assertText(Component text, String key, Object... args) {
        assertEquals(key, text.key());
        assertArrayEquals(args, text.args());
        // A plain substring search of the raw file for the quoted key and a colon, not a JSON
        // parse.
        assertTrue(lang.contains("\"" + key + "\":"), key);
    }

    @Test
    void loadingRegistersTheItemAndTheCommonConfig() {
        Item item = registered.get("experience_emerald:infused_emerald");
        assertInstanceOf(ExperienceEmeraldItem.class, item);
        assertSame(item, infused());
        assertEquals(64, item.getDefaultMaxStackSize());
        assertEquals(Rarity.UNCOMMON, item.rarity);
        assertEquals(true, item.components.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
        assertSame(ModSettings.SPEC, CONTAINER.configs.get(ModConfig.Type.COMMON));
        assertTrue(lang.contains("\"item.experience_emerald.infused_emerald\":"));
    }

    @Test
    void itemIsInTheIngredientsTabOnly() {
        for (BuildCreativeModeTabContentsEvent tab : TABS) {
            if (tab.getTabKey() == CreativeModeTabs.INGREDIENTS) {
                // Together with the next line this allows exactly one entry: the infused emerald,
                // shown in its tab and in search.
                assertTrue(tab.entries.keySet().iterator().next().is(infused()));
                assertEquals(List.of(TabVisibility.PARENT_AND_SEARCH_TABS), List.copyOf(tab.entries.values()));
            } else {
                // Every other tab must stay empty; the tab id is the failure message.
                assertTrue(tab.entries.isEmpty(), tab.getTabKey().location());
            }
        }
    }

    @Test
    void conversionDrainsTheNearestOrbsFirstAndLeavesTheRestInHand() {
        ServerLevel level = new ServerLevel();
        // The reachable orbs hold 12 + 9 = 21 points, enough for 4 emeralds (20 points). The orb
        // at x=6 must lie outside the mod's search.
        Player player = player(level, MAIN_HAND, new ItemStack(Items.EMERALD, 10), 2);
        ExperienceOrb far = new ExperienceOrb(level, 2, 64, 0, 9);
        ExperienceOrb near = new ExperienceOrb(level, 1, 64, 0, 12);
        ExperienceOrb outOfReach = new ExperienceOrb(level, 6, 64, 0, 50);
        List.of(far, near, outOfReach).forEach(level::addFreshEntity);

        RightClickItem event = rightClick(player, MAIN_HAND);

        // The 20 points come nearest first: all 12 of the near orb, which is removed, then 8 of
        // the far one, leaving it 1. The player's own 2 points are untouched, and the unconverted
        // 6 emeralds stay in hand.
        assertEquals(4, inInventory(player, infused()));
        assertEquals(6, player.getItemInHand(MAIN_HAND).getCount());
        assertTrue(near.isRemoved());
        assertEquals(1, far.value);
        assertEquals(50, outOfReach.value);
        assertEquals(2, player.totalExperience);
        // A batch message carries the points spent and the emeralds made.
        assertText(player.lastMessage, "msg.experience_emerald.absorbed_batch", 20, 4);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        assertEquals(MAIN_HAND, player.swingingArm);
        assertEquals(List.of(SoundEvents.EXPERIENCE_ORB_PICKUP), level.sounds);
        assertEquals(5, level.particles.get(0).count());
    }

    @Test
    void resultReplacesAnEmptiedHandElseGoesToTheGroundWhenTheInventoryIsFull() {
        ServerLevel level = new ServerLevel();
        // One emerald and 13 points: 5 are spent, leaving 8. The emptied off hand takes the
        // infused emerald, and a single conversion uses the plain absorbed message.
        Player player = player(level, OFF_HAND, new ItemStack(Items.EMERALD), 13);
        rightClick(player, OFF_HAND);
        assertTrue(player.getItemInHand(OFF_HAND).is(infused()));
        assertEquals(8, player.totalExperience);
        assertText(player.lastMessage, "msg.experience_emerald.absorbed", 5);

        // 5 points convert one of two emeralds. With every slot full, the infused emerald lands on
        // the ground and the other emerald stays in hand.
        Player full = player(level, MAIN_HAND, new ItemStack(Items.EMERALD, 2), 5);
        fillInventory(full);
        rightClick(full, MAIN_HAND);
        assertEquals(1, full.getItemInHand(MAIN_HAND).getCount());
        assertTrue(onlyOnGround(level).is(infused()));
    }

    @Test
    void tooLittleExperienceReportsTheMissingAmountAndStartsTheCooldown() {
        ServerLevel level = new ServerLevel();
        // 3 points against 5 needed: the message names the 2 missing and a bass note plays. The
        // click is not cancelled, and emeralds and experience stay as they were.
        Player player = player(level, MAIN_HAND, new ItemStack(Items.EMERALD, 10), 3);
        RightClickItem failed = rightClick(player, MAIN_HAND);
        assertText(player.lastMessage, "msg.experience_emerald.xp_insufficient", 2);
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_BASS), level.sounds);
        assertFalse(failed.isCanceled());
        assertEquals(10, player.getItemInHand(MAIN_HAND).getCount());
        assertEquals(3, player.totalExperience);

        // Enchanting spends levels but leaves totalExperience as it was.
        Player enchanter = player(level, MAIN_HAND, new ItemStack(Items.EMERALD, 10), 16);
        // 16 points give level 2 with an empty bar (7 to level 1, then 9). Dropping two levels
        // leaves level 0 and an empty bar with totalExperience still 16, and the message names 5
        // missing, so the mod counts level and bar, not totalExperience.
        enchanter.experienceLevel -= 2;
        rightClick(enchanter, MAIN_HAND);
        assertText(enchanter.lastMessage, "msg.experience_emerald.xp_insufficient", 5);

        // 7 more points make 10 (level 1 with 3 of 9 on the bar), enough for two emeralds. Yet 9
        // ticks after the failure the click changes nothing, because the failed click started a
        // cooldown.
        player.giveExperiencePoints(7);
        level.advanceTime(9);
        rightClick(player, MAIN_HAND);
        assertEquals(10, player.getItemInHand(MAIN_HAND).getCount());

        // Logging out clears that cooldown, so the same click now turns 2 of the 10 emeralds,
        // leaving 8.
        NeoForge.EVENT_BUS.post(new PlayerLoggedOutEvent(player));
        rightClick(player, MAIN_HAND);
        assertEquals(8, player.getItemInHand(MAIN_HAND).getCount());
    }

    @Test
    void guardsLeaveTheRightClickAlone() {
        set(ModSettings.ALLOW_OFFHAND, false);
        // Four cases must leave the click alone: off hand with offhand use off, 0 experience per
        // emerald, a client-side level, and a hand of infused instead of plain emeralds.
        assertUntouched(new ServerLevel(), OFF_HAND, new ItemStack(Items.EMERALD, 3));
        set(ModSettings.ALLOW_OFFHAND, true);
        set(ModSettings.ABSORB_XP, 0);
        assertUntouched(new ServerLevel(), MAIN_HAND, new ItemStack(Items.EMERALD, 3));
        set(ModSettings.ABSORB_XP, 5);
        assertUntouched(new Level(true), MAIN_HAND, new ItemStack(Items.EMERALD, 3));
        assertUntouched(new ServerLevel(), MAIN_HAND, new ItemStack(infused(), 3));
    }

    private static void assertUntouched(Level level, InteractionHand hand, ItemStack held) {
        // 100 points cover every case, so only the guard can stop the conversion.
        Player player = player(level, hand, held, 100);
        assertFalse(rightClick(player, hand).isCanceled());
        // Same object and same count: the held stack was neither replaced nor shrunk.
        assertSame(held, player.getItemInHand(hand));
        assertEquals(3, held.getCount());
        assertEquals(100, player.totalExperience);
        // No message at all, not even the too-little one.
        assertNull(player.lastMessage);
    }

    @Test
    void settingsTurnOffOrbsSoundAndParticles() {
        set(ModSettings.PRIORITY_ORBS, false);
        set(ModSettings.ENABLE_SOUND, false);
        set(ModSettings.PARTICLE_COUNT, 0);
        // With orbs off, the 20-point orb beside the player is ignored. The player's own 10 points
        // turn 2 of the 4 held emeralds, leaving 0 points.
        ServerLevel level = new ServerLevel();
        ExperienceOrb orb = new ExperienceOrb(level, 1, 64, 0, 20);
        level.addFreshEntity(orb);
        Player player = player(level, MAIN_HAND, new ItemStack(Items.EMERALD, 4), 10);

        rightClick(player, MAIN_HAND);

        // Two emeralds are still in hand, so the result goes to the inventory.
        assertEquals(2, inInventory(player, infused()));
        assertEquals(20, orb.value);
        assertEquals(0, player.totalExperience);
        assertTrue(level.sounds.isEmpty());
        assertTrue(level.particles.isEmpty());
    }

    @Test
    void grindstoneShowsOneStackOfEmeraldsAndTheWholeReturn() {
        // The infused emerald returns true here, where the default is false.
        assertTrue(infused().canGrindstoneRepair(new ItemStack(infused())));
        OnPlaceItem both = NeoForge.EVENT_BUS.post(new OnPlaceItem(new ItemStack(infused(), 40), new ItemStack(infused(), 40)));
        // 80 went in but the output is one stack of 64 emeralds, while the experience covers all
        // 80: 80 × 5 = 400.
        assertTrue(both.getOutput().is(Items.EMERALD));
        assertEquals(64, both.getOutput().getCount());
        assertEquals(400, both.getXp());

        // Infused emeralds paired with plain ones give no output and no experience.
        OnPlaceItem mixed = NeoForge.EVENT_BUS.post(new OnPlaceItem(new ItemStack(infused(), 3), new ItemStack(Items.EMERALD, 3)));
        assertTrue(mixed.getOutput().isEmpty());
        assertEquals(0, mixed.getXp());
    }

    @Test
    void takingTheOutputHandsOverTheOverflowAndTheExperience() {
        ServerLevel level = new ServerLevel();
        // Empty hand and 0 points, so any experience paid to the player shows in totalExperience.
        Player player = player(level, MAIN_HAND, ItemStack.EMPTY, 0);
        // The 16 emeralds beyond the 64 shown go to the inventory. With orb spawning on, the 400
        // points stay in the event and the player's total stays 0.
        OnTakeItem asOrbs = take(player);
        assertEquals(16, inInventory(player, Items.EMERALD));
        assertEquals(400, asOrbs.getXp());
        assertEquals(0, player.totalExperience);
        ServerLevel.SentParticles motes = level.particles.get(0);
        assertEquals(4, motes.count());
        assertEquals(64.9, motes.pos().y, 1e-9);

        set(ModSettings.GRINDSTONE_SPAWN_ORB, false);
        // With orb spawning off, the event's experience drops to 0 and the 400 points go straight
        // to the player. The 16 overflow emeralds fit in no slot, so they are dropped as one
        // stack.
        fillInventory(player);
        assertEquals(0, take(player).getXp());
        assertEquals(400, player.totalExperience);
        ItemStack dropped = onlyOnGround(level);
        assertTrue(dropped.is(Items.EMERALD));
        assertEquals(16, dropped.getCount());
    }

    private static OnTakeItem take(Player player) {
        // The same 40 + 40 take, at block (5, 64, 5), with the 400 points placing reports.
        return NeoForge.EVENT_BUS.post(new OnTakeItem(new ItemStack(infused(), 40), new ItemStack(infused(), 40), 400,
                player, ContainerLevelAccess.create(player.level(), new BlockPos(5, 64, 5))));
    }

    @Test
    void tooltipShowsTheReturnForTheWholeStackThenTheHint() {
        List<Component> tooltip = new ArrayList<>();
        // A stack of 12 shows 12 × 5 = 60 for the whole stack, then a hint line without arguments.
        infused().appendHoverText(new ItemStack(infused(), 12), Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertEquals(2, tooltip.size());
        assertText(tooltip.get(0), "tooltip.experience_emerald.infused_emerald", 60);
        assertText(tooltip.get(1), "tooltip.experience_emerald.infused_emerald.hint");
    }
}
