package com.lanririo.windswept;

/**
 * Bands over the total flow power, from not flowing at all to rushing.
 *
 * <p>Levels below the slow band count as still and produce no push; above it the push grows
 * linearly with the level.
 */
public enum FlowTier {
    STILL("still"),
    SLOW("slow moving"),
    MEDIUM("medium"),
    RUSHING("rushing");

    private final String label;

    FlowTier(String label) {
        this.label = label;
    }

    /** Human-readable wording. */
    public String label() {
        return label;
    }

    /** Band for a combined flow level. */
    public static FlowTier of(int flowLevel, WindsweptConfig config) {
        // Bands are checked from highest down. If the thresholds are misordered, a higher band
        // hides the lower ones.
        if (flowLevel >= config.rushingMinLevel) return RUSHING;
        if (flowLevel >= config.mediumMinLevel) return MEDIUM;
        if (flowLevel >= config.slowMinLevel) return SLOW;
        return STILL;
    }

    /** Push speed from terrain flow at this level. */
    public static double flowSpeedFor(int flowLevel, WindsweptConfig config) {
        return speedFor(flowLevel, config) * config.flowPushMultiplier;
    }

    /** Push speed from wind at this level. */
    public static double windSpeedFor(int flowLevel, WindsweptConfig config) {
        return speedFor(flowLevel, config) * config.windPushMultiplier;
    }

    public static double speedFor(int flowLevel, WindsweptConfig config) {
        FlowTier tier = of(flowLevel, config);
        if (tier == STILL) return 0.0;
        // Speed scales with the whole level, not the distance above a threshold. Example:
        // slowMinLevel 2 and speedPerLevel 0.01 give level 1 → 0 and level 2 → 0.02.
        return flowLevel * config.speedPerLevel;
    }

    /** Lowest level that resolves to this tier; {@link #STILL} reads as 0. */
    public int lowestLevel(WindsweptConfig config) {
        // An exhaustive switch, so adding a tier will not compile until it is given a level here.
        return switch (this) {
            case STILL -> 0;
            case SLOW -> config.slowMinLevel;
            case MEDIUM -> config.mediumMinLevel;
            case RUSHING -> config.rushingMinLevel;
        };
    }
}
