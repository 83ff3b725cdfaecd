/*
 * Spawns client-side flow particles around the local player each tick. It places splash flecks on
 * water surfaces that WaterMotion reports as moving, and chains of streak particles through air
 * where the wind tier is not still. Each tick tries a configured number of random block positions
 * for each kind. A candidate survives only if its FlowTier passes a random roll against that
 * tier's configured density. Both kinds read the synced wind from ClientWindState, and both are
 * skipped while the player's eyes are in water, the game is paused, or visuals are off in config.
 */
package com.lanririo.windswept.client;

import com.lanririo.windswept.FlowLevel;
import com.lanririo.windswept.FlowTier;
import com.lanririo.windswept.WaterMotion;
import com.lanririo.windswept.Windswept;
import com.lanririo.windswept.WindsweptConfig;
import com.lanririo.windswept.WindsweptParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the flow: moving water gets surface flecks scaled by tier, and open
 * air near the player gets wind streaks when wind is active. Tiers come from
 * {@link FlowLevel} and {@link WaterMotion}.
 */
public final class CurrentVisuals {
    private CurrentVisuals() {}

    public static void tick(final Minecraft minecraft) {
        final WindsweptConfig config = Windswept.config();
        final ClientLevel level = minecraft.level;
        final LocalPlayer player = minecraft.player;
        // Returns before anything is sampled, so no particles spawn with no world loaded or while
        // paused; the enabled and showVisuals switches gate water and air particles together.
        if (!config.enabled || !config.showVisuals || level == null || player == null || minecraft.isPaused()) {
            return;
        }
        final boolean submerged = player.isEyeInFluid(FluidTags.WATER);
        final RandomSource random = level.getRandom();
        final BlockPos origin = player.blockPosition();
        final int windLevel = ClientWindState.windLevel();
        final Vec3 windDirection = ClientWindState.direction();

        // Surface flecks over nearby moving water, only while the player's
        // eyes are above the water.
        if (!submerged) {
            drawWater(level, config, origin, windLevel, windDirection, random);
        }

        // Wind streaks through open air.
        if (!submerged && config.showAirVisuals) {
            drawAir(level, config, origin, windLevel, windDirection, random);
        }
    }

    private static void drawWater(final ClientLevel level, final WindsweptConfig config, final BlockPos origin,
                                  final int windLevel, final Vec3 windDirection, final RandomSource random) {
        // Clamped to at least 1 so the nextInt bounds stay positive; with radius 4 the x and z
        // offsets span -4..4 and the y offset spans -2..2 (nextInt(5) minus 4/2), a flat band
        // around the player's feet.
        final int radius = Math.max(1, config.visualRadius);
        for (int attempt = 0; attempt < config.visualSamplesPerTick; attempt++) {
            final BlockPos pos = origin.offset(
                random.nextInt(radius * 2 + 1) - radius,
                random.nextInt(radius + 1) - radius / 2,
                random.nextInt(radius * 2 + 1) - radius);
            final FluidState fluid = level.getFluidState(pos);
            // Keeps only top-surface water: a block with water directly above it lies inside the
            // column, where a surface fleck would be hidden.
            if (!fluid.is(FluidTags.WATER) || level.getFluidState(pos.above()).is(FluidTags.WATER)) {
                continue;
            }
            final WaterMotion water = WaterMotion.at(level, pos, fluid, windLevel, windDirection, config);
            if (!water.isMoving()) {
                continue;
            }
            final FlowTier tier = FlowTier.of(water.visualLevel(), config);
            // STILL is rejected outright; other tiers pass only when a uniform roll in [0,1) is at
            // most the tier density, so a density of 0.25 keeps about one candidate in four and
            // 1.0 keeps all.
            if (tier == FlowTier.STILL || random.nextFloat() > density(tier, config)) {
                continue;
            }
            drawSurfaceFleck(level, pos, fluid, water, tier, config, random);
        }
    }

    private static void drawAir(final ClientLevel level, final WindsweptConfig config, final BlockPos origin,
                                final int windLevel, final Vec3 windDirection, final RandomSource random) {
        // No streaks without positive wind or with a near-zero direction vector, since there is no
        // direction to draw them along.
        if (windLevel <= 0 || windDirection.lengthSqr() < 1.0E-6) {
            return;
        }
        // Same sampling box as for water, but the vertical offset subtracts radius/3, so with
        // radius 6 y runs -2..4 and leans upward from the feet.
        final int radius = Math.max(1, config.airVisualRadius);
        for (int attempt = 0; attempt < config.airSamplesPerTick; attempt++) {
            final BlockPos pos = origin.offset(
                random.nextInt(radius * 2 + 1) - radius,
                random.nextInt(radius + 1) - radius / 3,
                random.nextInt(radius * 2 + 1) - radius);
            if (!level.getBlockState(pos).isAir()) {
                continue;
            }
            // The tier comes from the wind level FlowLevel gives for this sampled position, so
            // samples in one tick can land in different tiers.
            final int here = FlowLevel.windAt(level, pos, windLevel);
            final FlowTier tier = FlowTier.of(here, config);
            // The tier density is scaled again by airVisualDensity; with a medium density of 0.5
            // and an air factor of 0.4, a candidate is kept when the roll is at most 0.2.
            if (tier == FlowTier.STILL || random.nextFloat() > density(tier, config) * config.airVisualDensity) {
                continue;
            }
            // drawStreak normalizes this vector and takes speed from the tier, so only its
            // direction reaches the particles; its length matters only for the near-zero check.
            final Vec3 motion = windDirection.scale(FlowTier.windSpeedFor(here, config));
            drawStreak(level, pos, motion, tier, config, random, config.airParticleScale);
        }
    }

    /**
     * Maps each tier to its configured keep probability; STILL gives 0, so it is effectively never
     * kept.
     */
    private static float density(final FlowTier tier, final WindsweptConfig config) {
        return switch (tier) {
            case SLOW -> config.slowVisualDensity;
            case MEDIUM -> config.mediumVisualDensity;
            case RUSHING -> config.rushingVisualDensity;
            case STILL -> 0.0F;
        };
    }

    /**
     * Per-tier drift speed, multiplied by streakTravel both for air streaks and for water flecks.
     */
    private static double streakSpeed(final FlowTier tier, final WindsweptConfig config) {
        return switch (tier) {
            case SLOW -> config.slowStreakSpeed;
            case MEDIUM -> config.mediumStreakSpeed;
            case RUSHING -> config.rushingStreakSpeed;
            case STILL -> 0.0;
        };
    }

    /**
     * Number of particles in one streak, so faster tiers draw longer chains.
     */
    private static int streakLength(final FlowTier tier) {
        return switch (tier) {
            case SLOW -> 2;
            case MEDIUM -> 3;
            case RUSHING -> 5;
            case STILL -> 0;
        };
    }

    private static void drawStreak(final ClientLevel level, final BlockPos pos, final Vec3 motion,
                                   final FlowTier tier, final WindsweptConfig config, final RandomSource random,
                                   final float scale) {
        // Guards the normalize call below against a near-zero vector.
        if (motion.lengthSqr() < 1.0E-9) {
            return;
        }
        final Vec3 direction = motion.normalize();
        final int length = streakLength(tier);
        final double spacing = config.streakSpacing;
        // The streak starts at a random point inside the block, and each next particle sits
        // spacing further along the direction; a RUSHING streak of 5 with spacing 0.3 spans
        // offsets 0 to 1.2 blocks.
        final double x = pos.getX() + random.nextDouble();
        final double y = pos.getY() + random.nextDouble();
        final double z = pos.getZ() + random.nextDouble();
        // Every particle in a streak gets the same velocity, so the chain moves as one line.
        final Vec3 drift = direction.scale(streakSpeed(tier, config) * config.streakTravel);
        for (int i = 0; i < length; i++) {
            level.addParticle(WindsweptParticles.STREAK,
                x + direction.x * spacing * i, y + direction.y * spacing * i, z + direction.z * spacing * i,
                drift.x, drift.y, drift.z);
        }
    }

    private static void drawSurfaceFleck(final ClientLevel level, final BlockPos pos, final FluidState fluid,
                                         final WaterMotion water, final FlowTier tier, final WindsweptConfig config,
                                         final RandomSource random) {
        // Puts the fleck just above the fluid's height in that block; the 0.05 lift keeps it off
        // the surface.
        final double surface = pos.getY() + fluid.getHeight(level, pos) + 0.05;
        // The fleck follows the direction of the water's velocity at the tier speed, and only its
        // horizontal part is used when spawning.
        final Vec3 drift = water.velocity().normalize().scale(streakSpeed(tier, config) * config.streakTravel);
        level.addParticle(ParticleTypes.SPLASH,
            pos.getX() + random.nextDouble(), surface, pos.getZ() + random.nextDouble(),
            drift.x, 0.0, drift.z);
    }
}
