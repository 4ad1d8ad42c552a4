/*
 * Handles a right-click with plain emeralds on the server, infusing as many as the available
 * experience pays for. The order is fixed: check the hand, cost and cooldown, measure nearby orb
 * XP plus the player's own points, plan, then absorb the experience and swap the items. Because
 * the plan's xpCost is exactly what absorbExperience removes, the experience taken and the
 * emeralds made stay in step. LAST_USE holds a per-player tick that is written on both success and
 * failure and cleared at logout.
 */
package com.dalvanix.experienceemerald.server.events;

import com.dalvanix.experienceemerald.ExperienceEmerald;
import com.dalvanix.experienceemerald.config.ModSettings;
import com.dalvanix.experienceemerald.feedback.Feedback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

// 核心功能：右键普通绿宝石，消耗经验批量转换成经验绿宝石。
public final class XpConversionHandler {

    // 服务端防刷冷却表；玩家登出时释放。
    private static final Map<UUID, Long> LAST_USE = new HashMap<>();

    private XpConversionHandler() {}

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Level level = event.getLevel();
        // Returning on the client means the stack and the experience change only once, on the
        // server.
        if (level.isClientSide()) {
            return;
        }

        ItemStack held = event.getItemStack();
        if (!held.is(Items.EMERALD)) {
            return;
        }

        Player player = event.getEntity();
        InteractionHand usedHand = event.getHand();
        if (usedHand == InteractionHand.OFF_HAND && !ModSettings.ALLOW_OFFHAND.get()) {
            return;
        }

        int cost = ModSettings.ABSORB_XP.get();
        // A cost of 0 turns the feature off, and this check also prevents division by zero in
        // planConversion.
        if (cost <= 0) {
            return;
        }

        long now = level.getGameTime();
        long cooldown = ModSettings.COOLDOWN_TICKS.get();
        Long last = LAST_USE.get(player.getUUID());
        // For example, last 100, now 105 and cooldown 10 give 5 < 10, so the click is ignored.
        if (last != null && now - last < cooldown) {
            return;
        }

        Vec3 focus = particleAnchor(player);
        // Requests the whole stack's worth so the orb scan can stop early. For example, 10
        // emeralds at cost 5 request 50. The long cast keeps the product from overflowing.
        long requiredXp = (long) held.getCount() * cost;
        NearbyExperience nearby = findNearbyExperience(player, requiredXp);
        // Orb experience counts before the player's own points, which are read from level and
        // progress: totalExperience is not lowered when levels are spent.
        long availableXp = nearby.orbXp() + currentExperience(player);
        ConversionPlan plan = planConversion(held, cost, availableXp);

        if (!plan.canConvert()) {
            // The missing amount is for a single emerald. For example, cost 5 with 3 available
            // reports 2. It always falls between 1 and cost, so the int cast is exact.
            failConversion(player, level, focus, now, (int) (cost - availableXp));
            return;
        }

        // Orbs are listed nearest first, so the closest ones are drained before the player's own
        // points are touched.
        absorbExperience(nearby.orbs(), player, plan.xpCost());
        replaceConvertedItems(player, usedHand, held, plan.itemCount());

        // The true flag also sends the swing to the acting player's own client.
        player.swing(usedHand, true);

        LAST_USE.put(player.getUUID(), now);
        Feedback.success(level, focus);
        showSuccessMessage(player, plan);
        // Cancelling with a success result stops the normal use handling of the emerald.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(false));
    }

    /**
     * orbXp can be less than the sum of every orb in the list, because the scan stops adding once
     * the request is met.
     */
    private record NearbyExperience(List<ExperienceOrb> orbs, long orbXp) {}

    private record ConversionPlan(int itemCount, int xpCost) {
        private boolean canConvert() {
            return itemCount > 0;
        }
    }

    private static NearbyExperience findNearbyExperience(Player player, long requiredXp) {
        if (!ModSettings.PRIORITY_ORBS.get() || requiredXp <= 0L) {
            return new NearbyExperience(List.of(), 0L);
        }

        double radius = ModSettings.ORB_SCAN_RADIUS.get();
        AABB box = player.getBoundingBox().inflate(radius);
        List<ExperienceOrb> orbs = new ArrayList<>(player.level().getEntities(
                EntityTypeTest.forClass(ExperienceOrb.class),
                box,
                orb -> !orb.isRemoved() && orb.value > 0));
        // Sorted by squared distance, nearest first.
        orbs.sort(Comparator.comparingDouble(orb -> orb.distanceToSqr(player)));

        long orbXp = 0L;
        for (ExperienceOrb orb : orbs) {
            // A running sum. For example, orbs of 7, 3 and 11 against a request of 8 stop at the
            // second orb with 10.
            orbXp += orb.value;
            if (orbXp >= requiredXp) {
                break;
            }
        }

        return new NearbyExperience(orbs, orbXp);
    }

    private static ConversionPlan planConversion(ItemStack held, int cost, long availableXp) {
        // For example, 23 available at cost 5 allows 4. With a stack of 3, the plan becomes 3
        // items for 15.
        long maxByExperience = availableXp / cost;
        // Keeps itemCount * cost within an int. At cost 10000 this allows 214748 items, far more
        // than a stack holds.
        long maxByInt = Integer.MAX_VALUE / cost;
        int itemCount = (int) Math.min(Math.min(held.getCount(), maxByExperience), maxByInt);
        if (itemCount <= 0) {
            return new ConversionPlan(0, 0);
        }
        return new ConversionPlan(itemCount, itemCount * cost);
    }

    private static void absorbExperience(List<ExperienceOrb> orbs, Player player, int xpCost) {
        // Drains orbs in list order, skips any that were removed since the scan, and takes
        // whatever remains from the player.
        int remainingXp = xpCost;

        for (ExperienceOrb orb : orbs) {
            if (remainingXp <= 0) {
                break;
            }
            if (orb.isRemoved()) {
                continue;
            }

            int absorbedOrbXp = Math.min(orb.value, remainingXp);
            // A partly drained orb keeps its reduced value and stays in the world. Only orbs
            // drained to 0 are discarded.
            orb.value -= absorbedOrbXp;
            remainingXp -= absorbedOrbXp;

            if (orb.value <= 0) {
                orb.discard();
            }
        }

        if (remainingXp > 0) {
            // A negative amount removes points from the player. For example, xpCost 15 with orbs
            // yielding 10 takes the last 5 from the player.
            player.giveExperiencePoints(-remainingXp);
        }
    }

    private static void replaceConvertedItems(Player player, InteractionHand usedHand, ItemStack held, int converted) {
        // Shrinking first shows whether the hand is now empty. If so, the result goes into that
        // hand; otherwise it goes to the inventory, or is dropped when the inventory is full.
        held.shrink(converted);
        ItemStack result = new ItemStack(ExperienceEmerald.EXPERIENCE_EMERALD.get(), converted);
        if (held.isEmpty()) {
            player.setItemInHand(usedHand, result);
        } else if (!player.getInventory().add(result)) {
            player.drop(result, false);
        }
    }

    private static void showSuccessMessage(Player player, ConversionPlan plan) {
        // A batch message carries both the cost and the count, while a single conversion shows
        // only the cost.
        if (plan.itemCount() > 1) {
            player.displayClientMessage(
                    Component.translatable("msg.experience_emerald.absorbed_batch", plan.xpCost(), plan.itemCount()),
                    true);
        } else {
            player.displayClientMessage(
                    Component.translatable("msg.experience_emerald.absorbed", plan.xpCost()),
                    true);
        }
    }

    private static void failConversion(Player player, Level level, Vec3 focus, long now, int missingXp) {
        // Failure also records the tick, so repeated failed clicks are throttled just like
        // successful ones.
        LAST_USE.put(player.getUUID(), now);
        Feedback.failure(level, focus);
        player.displayClientMessage(
                Component.translatable("msg.experience_emerald.xp_insufficient", missingXp),
                true);
    }

    private static long currentExperience(Player player) {
        long lv = player.experienceLevel;
        // The total points needed to reach level lv, using the game's three-band formula. For
        // example, level 10 gives 100 + 60 = 160, and level 20 gives (2000 - 1620 + 720) / 2 =
        // 550.
        long levelXp = lv <= 16 ? lv * lv + 6 * lv
                : lv <= 31 ? (5 * lv * lv - 81 * lv + 720) / 2 : (9 * lv * lv - 325 * lv + 4440) / 2;
        // Adds the rounded part of the current level. For example, progress 0.5 with 20 needed
        // adds 10.
        return levelXp + Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
    }

    private static Vec3 particleAnchor(Player player) {
        // A point half a block in front of the eyes along the view, where the success and failure
        // feedback is played.
        return player.getEyePosition().add(player.getLookAngle().scale(0.5D));
    }

    /** 玩家登出时释放内存 */
    public static void onLogout(Player player) {
        // Without this removal, the map would keep one entry for every player who ever attempted a
        // conversion.
        LAST_USE.remove(player.getUUID());
    }
}
