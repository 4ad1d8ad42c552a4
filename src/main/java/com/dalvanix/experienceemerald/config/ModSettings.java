/*
 * Declares the mod's COMMON config spec. A static initializer defines four sections (conversion,
 * experience_orbs, grindstone and feedback) and assigns every value handle before SPEC is built,
 * which is why the handles can be static finals. Handlers call get() at event time, so a changed
 * value takes effect on the next right-click or grindstone action. Each numeric value is bounded
 * by its defineInRange limits.
 */
package com.dalvanix.experienceemerald.config;

import net.neoforged.neoforge.common.ModConfigSpec;

// 所有数值集中在一个 Config 对象里，方便改动和文档化。
public final class ModSettings {

    // 输入 1 个绿宝石能吸多少经验；为 0 时功能完全关闭。
    public static final ModConfigSpec.IntValue ABSORB_XP;

    // 是否允许副手手持绿宝石来转换。
    public static final ModConfigSpec.BooleanValue ALLOW_OFFHAND;

    // 服务端防刷冷却（tick），同一玩家两次转换之间的最短间隔。
    public static final ModConfigSpec.IntValue COOLDOWN_TICKS;

    // 是否优先吸附附近的经验球。
    public static final ModConfigSpec.BooleanValue PRIORITY_ORBS;

    // 经验球扫描半径（格）。
    public static final ModConfigSpec.DoubleValue ORB_SCAN_RADIUS;

    // 砂轮安全返回时，每个经验绿宝石退回的经验点数；为 0 时只退物品不退经验。
    public static final ModConfigSpec.IntValue RETURN_XP;

    // 砂轮安全返回时，经验掉成现场经验球（true）还是直接进玩家经验（false）。
    public static final ModConfigSpec.BooleanValue GRINDSTONE_SPAWN_ORB;

    // 音效总开关。
    public static final ModConfigSpec.BooleanValue ENABLE_SOUND;

    // 吸收成功时绿色粒子数量；为 0 时关闭粒子。
    public static final ModConfigSpec.IntValue PARTICLE_COUNT;

    public static final ModConfigSpec SPEC;

    static {
        // Each push and pop pair nests keys, so absorb_experience is stored as
        // conversion.absorb_experience. A missing pop would move every later key into the wrong
        // section.
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.comment("Experience emerald conversion (emerald -> experience emerald)")
                .push("conversion");
        // This is the cost per emerald, with a default of 5. At the maximum of 10000, a stack of
        // 64 needs 640000 points, which the conversion handler computes as a long.
        ABSORB_XP = b.comment("How many experience points each emerald conversion absorbs from the player/orbs.")
                .defineInRange("absorb_experience", 5, 0, 10_000);
        ALLOW_OFFHAND = b.comment("Allow converting while the emerald is held in the off hand.")
                .define("allow_offhand", true);
        // The default of 10 ticks is half a second. A value of 0 turns the cooldown off, because
        // now - last is never below 0.
        COOLDOWN_TICKS = b.comment("Server-side cooldown between two batch conversions, in ticks (20 = 1 second).")
                .defineInRange("conversion_cooldown_ticks", 10, 0, 200);
        b.pop();

        b.comment("Picking up nearby experience orbs first")
                .push("experience_orbs");
        // When false, the orb scan returns no orbs and the whole cost is taken from the player's
        // own experience.
        PRIORITY_ORBS = b.comment("Absorb loose experience orbs around the player before touching the player's own experience.")
                .define("prioritize_orbs", true);
        // The radius inflates the player's bounding box, so the search area is a box, not a
        // sphere. A radius of 0 still covers the player's own box.
        ORB_SCAN_RADIUS = b.comment("Radius in blocks used to look for experience orbs.")
                .defineInRange("orb_scan_radius", 3.0d, 0.0d, 16.0d);
        b.pop();

        b.comment("Grindstone safe return (experience emerald -> emerald)")
                .push("grindstone");
        // The amount is per emerald, and the tooltip multiplies it by the stack count. With both
        // defaults at 5, grinding an emerald returns exactly what converting it absorbed.
        RETURN_XP = b.comment("Experience points handed back per experience emerald ground in a grindstone. 0 means the emerald comes back without experience.")
                .defineInRange("return_experience", 5, 0, 10_000);
        // When false, the grindstone handler gives the points directly to the player and zeroes
        // the event's XP so nothing is paid twice.
        GRINDSTONE_SPAWN_ORB = b.comment("True: the returned experience pops out as experience orbs at the grindstone. False: the experience goes straight into the player.")
                .define("spawn_experience_orb", true);
        b.pop();

        b.comment("Sound and particle feedback")
                .push("feedback");
        ENABLE_SOUND = b.comment("Play the pickup / failure sounds.")
                .define("enable_sound", true);
        // The grindstone effect caps this count at 4.
        PARTICLE_COUNT = b.comment("How many green experience motes are spawned on success (0 disables particles).")
                .defineInRange("particle_count", 5, 0, 64);
        b.pop();

        SPEC = b.build();
    }

    private ModSettings() {}
}
