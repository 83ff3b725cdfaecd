package com.lanririo.windswept;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Applies water motion directly to entities' velocity each tick.
 *
 * <p>The push combines the fluid's built-in {@link FluidState#getFlow flow} with Windswept's wind
 * and is only applied where the water actually moves, so still pools leave entities alone.
 */
public final class CurrentEngine {

    private CurrentEngine() {}

    /** Push server-simulated entities; player-driven entities are skipped here. */
    public static void tickLevel(ServerLevel level) {
        // When disabled, no entity is scanned, and the wind is neither looked up nor rolled.
        WindsweptConfig config = Windswept.config();
        if (!config.enabled) return;

        int surfaceWind = WindState.windFlowLevel(level);
        Vec3 windDirection = WindState.windDirection(level);

        // Players and player-steered vehicles are never pushed from this loop. applyTo has no such
        // filter.
        for (Entity entity : level.getAllEntities()) {
            if (entity.isRemoved() || !entity.isInWater() || isPlayerDriven(entity)) continue;

            // Zero or negative means this kind of entity is switched off, so it is skipped before
            // any fluid lookup.
            double categoryMultiplier = multiplierFor(entity, config);
            if (categoryMultiplier <= 0.0) continue;

            applyCurrent(level, entity, config, surfaceWind, windDirection, categoryMultiplier, true);
        }
    }

    /** Apply the current to a single entity given an already-resolved wind. */
    public static void applyTo(Level level, Entity entity, int surfaceWind, Vec3 windDirection) {
        WindsweptConfig config = Windswept.config();
        if (!config.enabled || entity.isRemoved() || !entity.isInWater()) return;

        double categoryMultiplier = multiplierFor(entity, config);
        if (categoryMultiplier <= 0.0) return;

        applyCurrent(level, entity, config, surfaceWind, windDirection, categoryMultiplier, false);
    }

    /** True for players and for entities controlled by a player. */
    public static boolean isPlayerDriven(Entity entity) {
        return entity instanceof Player || entity.getControllingPassenger() instanceof Player;
    }

    private static double multiplierFor(Entity entity, WindsweptConfig config) {
        // tickLevel never reaches this branch because it filters out players first. Only applyTo
        // can get here.
        if (entity instanceof Player) {
            return config.affectPlayers ? config.playerMultiplier : 0.0;
        }
        if (entity instanceof ItemEntity) {
            return config.affectItems ? config.itemMultiplier : 0.0;
        }
        if (entity instanceof LivingEntity) {
            if (!config.affectMobs) return 0.0;
            return isAquatic(entity) ? config.aquaticMobMultiplier : config.mobMultiplier;
        }
        // Boats, minecarts and other vehicles.
        if (!config.affectVehicles) return 0.0;
        // As with players, tickLevel skips vehicles steered by a player, so only applyTo can
        // return riddenVehicleMultiplier.
        return entity.getControllingPassenger() instanceof Player ? config.riddenVehicleMultiplier
                : config.vehicleMultiplier;
    }

    /** Whether the mob's spawn category is a water one (fish, dolphins, squid, axolotls, ...). */
    private static boolean isAquatic(Entity entity) {
        MobCategory category = entity.getType().getCategory();
        return category == MobCategory.WATER_CREATURE
                || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.UNDERGROUND_WATER_CREATURE
                || category == MobCategory.AXOLOTLS;
    }

    private static void applyCurrent(
            Level level, Entity entity, WindsweptConfig config, int surfaceWind, Vec3 windDirection,
            double categoryMultiplier, boolean sync) {
        BlockPos pos = entity.blockPosition();
        FluidState fluid = level.getFluidState(pos);
        // isInWater can be true while the block at the entity's feet is not water. In that case
        // there is no push.
        if (!fluid.is(FluidTags.WATER)) return;

        WaterMotion water = WaterMotion.at(level, pos, fluid, surfaceWind, windDirection, config);
        if (!water.isMoving()) return;

        double scale = categoryMultiplier;
        // Sneaking players resist part of the current.
        if (entity instanceof Player player && player.isShiftKeyDown()) {
            // sneakResistance is clamped into [0, 1]. For example, 0.4 keeps 60% of the push.
            scale *= 1.0 - clamp(config.sneakResistance, 0.0, 1.0);
        }
        // A negative multiplier would reverse the push, so anything at or below zero stops here.
        if (scale <= 0.0) return;

        // Water drag reduces how much of the push is added each tick.
        double sustain = 1.0 - clamp(config.waterDrag, 0.0, 0.99);
        // waterDrag is capped at 0.99, so at least 1% of the push always lands. For example, drag
        // 0.2 gives a sustain of 0.8.
        Vec3 velocity = entity.getDeltaMovement();
        // The push is added to the existing motion and the sum is then capped. Existing speed
        // above the cap is therefore cut as well.
        Vec3 result = clampHorizontal(velocity.add(water.velocity().scale(scale * sustain)), config.maxHorizontalSpeed);
        entity.setDeltaMovement(result);
        if (sync) entity.hurtMarked = true; // flush the change to nearby clients now
    }

    /** Cap overall horizontal speed; leaves vertical motion untouched. */
    private static Vec3 clampHorizontal(Vec3 velocity, double max) {
        if (max <= 0.0) return velocity; // 0 disables the cap
        double horizontalSq = velocity.x * velocity.x + velocity.z * velocity.z;
        // This compares squares to avoid a square root in the common under-cap case.
        if (horizontalSq <= max * max) return velocity;
        // Example: max 0.5 and horizontal motion (0.6, 0.8) has length 1, so the scale is 0.5 and
        // the result is (0.3, 0.4), with y unchanged.
        double scale = max / Math.sqrt(horizontalSq);
        return new Vec3(velocity.x * scale, velocity.y, velocity.z * scale);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
