package com.lanririo.windswept;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * Server-authoritative wind: today's daily roll plus the live weather bonus.
 *
 * <p>Deterministic per overworld day from the world seed, so the wind is stable across
 * save/reload within a day and needs no save data of its own. The roll is drawn from a
 * triangular distribution peaking at the configured mode.
 */
public final class WindState {

    /** Ticks per overworld day. */
    private static final long DAY_LENGTH = 24_000L;

    /** Odd 64-bit mixer so (seed, day) pairs spread instead of colliding along the diagonal. */
    private static final long DAY_MIXER = 0x9E3779B97F4A7C15L;

    /**
     * These caches are shared by every level. Levels with the same seed and clock day get the same
     * roll and heading.
     */
    private static long cachedSeed;
    private static long cachedDay = Long.MIN_VALUE;
    private static int cachedRoll;
    private static Vec3 cachedDirection = Vec3.ZERO;

    /** Override: a fixed daily value until {@link #clearOverride()}. */
    private static int rollOverride = Integer.MIN_VALUE;

    private WindState() {}

    /** Overworld day number for the clock time. */
    public static long dayOf(ServerLevel level) {
        // floorDiv maps negative clock times to earlier days instead of rounding toward zero.
        return Math.floorDiv(level.getOverworldClockTime(), DAY_LENGTH);
    }

    /** Today's rolled wind, or the override when one is set. */
    public static int dailyRoll(ServerLevel level) {
        ensureDaily(level);
        // Integer.MIN_VALUE marks "no override", so that value itself cannot be set as an
        // override.
        return rollOverride != Integer.MIN_VALUE ? rollOverride : cachedRoll;
    }

    /** Recompute the cached roll and heading when the day or the seed changed. */
    private static void ensureDaily(ServerLevel level) {
        long seed = level.getSeed();
        long day = dayOf(level);
        if (day == cachedDay && seed == cachedSeed) return;

        WindsweptConfig config = Windswept.config();
        // The same seed and day always give the same stream. The roll is drawn before the heading,
        // so reordering these calls changes both values for every day.
        Random random = new Random(seed ^ (day * DAY_MIXER));
        cachedRoll = triangularRoll(random, config.windRollMin, config.windRollMode, config.windRollMax);
        double heading = random.nextDouble() * Math.PI * 2.0;
        cachedDirection = new Vec3(Math.cos(heading), 0.0, Math.sin(heading));
        cachedDay = day;
        cachedSeed = seed;
    }

    /**
     * Flow contributed by live weather right now.
     *
     * @return {@code windStormBonus} during thunder, {@code windRainBonus} while raining,
     *     {@code 0} in dry weather; {@code 0} outright in worlds without weather
     */
    public static int weatherBonus(ServerLevel level) {
        WindsweptConfig config = Windswept.config();
        if (!level.canHaveWeather()) return 0;
        if (level.isThundering()) return config.windStormBonus;
        if (level.isRaining()) return config.windRainBonus;
        return 0;
    }

    /** Combined wind flow right now: daily roll plus weather, capped by {@code maxTotalFlowLevel}. */
    public static int windFlowLevel(ServerLevel level) {
        WindsweptConfig config = Windswept.config();
        // An override is not range-checked on its own. It is clamped here together with the
        // weather bonus.
        int value = dailyRoll(level) + weatherBonus(level);
        return clamp(value, 0, config.maxTotalFlowLevel);
    }

    /** Today's unit wind direction (horizontal). */
    public static Vec3 windDirection(ServerLevel level) {
        ensureDaily(level);
        return cachedDirection;
    }

    /** Pin today's roll to {@code roll} until cleared. */
    public static void setOverride(int roll) {
        rollOverride = roll;
    }

    /** Remove any override, returning to the seeded daily roll. */
    public static void clearOverride() {
        rollOverride = Integer.MIN_VALUE;
    }

    /** Whether an override is active. */
    public static boolean hasOverride() {
        return rollOverride != Integer.MIN_VALUE;
    }

    /** Force a recompute on the next query. */
    public static void invalidate() {
        // Clearing only the day is enough to force a mismatch on the next ensureDaily.
        cachedDay = Long.MIN_VALUE;
    }

    /**
     * Triangular distribution over {@code [min, max]} with peak {@code mode}, sampled by inverse
     * CDF and rounded to the nearest level.
     */
    private static int triangularRoll(Random random, int min, int mode, int max) {
        // No random draw is made here, so the heading then takes the first value from the stream.
        if (min >= max) return min;
        // Widening by 0.5 on each side gives every integer level an equal-width rounding interval.
        // Example: 1 to 3 becomes [0.5, 3.5].
        double low = min - 0.5;
        double high = max + 0.5;
        // A mode outside the range is pulled to the nearer edge.
        double peak = clamp(mode, low, high);
        double u = random.nextDouble();
        double split = (peak - low) / (high - low);
        // Inverse CDF: u below split falls on the rising side of the triangle, the rest on the
        // falling side.
        double value = u < split
                ? low + Math.sqrt(u * (high - low) * (peak - low))
                : high - Math.sqrt((1.0 - u) * (high - low) * (high - peak));
        return clamp((int) Math.round(value), min, max);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
