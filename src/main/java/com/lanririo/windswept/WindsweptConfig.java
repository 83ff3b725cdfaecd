package com.lanririo.windswept;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * All the knobs for Windswept Waters, loaded from {@code config/windswept_waters.json}.
 */
public class WindsweptConfig {
    /**
     * Pretty printing keeps the saved file hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // --- Master ---------------------------------------------------------------------------
    public boolean enabled = true;

    // --- Wind -----------------------------------------------------------------------------
    /** Range and most likely value of the daily wind roll. */
    public int windRollMin = 0;
    public int windRollMax = 10;
    public int windRollMode = 5;
    /** Added to the wind while it is raining or snowing. */
    public int windRainBonus = 5;
    /** Added to the wind while it is thundering. */
    public int windStormBonus = 10;

    public int windDepthFalloff = 2;
    /** How far down the depth below the surface is looked for. */
    public int maxDepthScan = 64;
    /** Whether wind requires open sky above the water column. */
    public boolean windNeedsSky = true;
    /** Biomes in which there is no wind. Terrain flow still applies there. */
    public List<String> caveBiomes = new ArrayList<>(List.of(
            "minecraft:dripstone_caves",
            "minecraft:lush_caves",
            "minecraft:deep_dark",
            "minecraft:sulfur_caves"
    ));

    public int dropGain = 2;
    public int maxFallScan = 32;
    /** Cap on terrain + wind flow; also the top of the rushing band. */
    public int maxTotalFlowLevel = 40;

    // --- Tiers ----------------------------------------------------------------------------
    public int slowMinLevel = 1;
    /**
     * The tier minimums must rise from slow to medium to rushing, and rushing must not exceed
     * maxTotalFlowLevel. The readout shows each band as running up to the next minimum minus one.
     */
    public int mediumMinLevel = 8;
    public int rushingMinLevel = 16;

    // --- Speed ----------------------------------------------------------------------------
    /** Speed contributed per flow level. */
    public double speedPerLevel = 0.005;
    /** Per-tick water drag. */
    public double waterDrag = 0.8;

    // --- Per-entity/item flow multipliers -------------------------------------------------
    public double flowPushMultiplier = 1.0;
    /**
     * /windswept push sets these live within 0-5, but a hand-edited file is not held to that
     * range.
     */
    public double windPushMultiplier = 1.0;
    /** Cancels wind push where the flow opposes the wind. */
    public double oppositionCancel = 1.0;
    /** Scales the vertical component of the push. */
    public double verticalMultiplier = 1.0;

    /** Multiplies the flow push applied to swimming players. */
    public double playerMultiplier = 1.0;
    /** Multiplies the flow push applied to mobs not marked aquatic. */
    public double mobMultiplier = 1.0;
    /** Multiplies the flow push applied to aquatic mobs. */
    public double aquaticMobMultiplier = 0.25;
    /** Multiplies the flow push applied to submerged item entities. */
    public double itemMultiplier = 1.0;
    /** Multiplies the flow push applied to minecarts/boats in water. */
    public double vehicleMultiplier = 1.5;
    /** Multiplies the flow push applied to a vehicle the player is riding. */
    public double riddenVehicleMultiplier = 1.0;

    /** Toggles for which kinds of entity are affected. */
    public boolean affectPlayers = true;
    public boolean affectMobs = true;
    public boolean affectItems = true;
    public boolean affectVehicles = true;

    /** Cap on how fast flow may drive an entity horizontally, in blocks/tick. */
    public double maxHorizontalSpeed = 0.6;

    /** Resistance to the flow carry while the player is sneaking. */
    public double sneakResistance = 0.75;

    // --- Visuals --------------------------------------------------------------------------
    /** Master toggle for the surface streak visuals (independent of the physics toggle). */
    public boolean showVisuals = true;
    /** Horizontal radius within which the streak visuals run. */
    public int visualRadius = 10;
    /** Random surface columns sampled per player per tick (hard cap on visual spawn rate). */
    public int visualSamplesPerTick = 40;
    /** Streak density per tier. */
    public float slowVisualDensity = 0.02f;
    public float mediumVisualDensity = 0.06f;
    public float rushingVisualDensity = 0.1f;

    /** Streak drift speed per tier. */
    public double slowStreakSpeed = 0.08;
    public double mediumStreakSpeed = 0.15;
    public double rushingStreakSpeed = 0.3;

    /** Lifetime (ticks) of a streak particle before it fades. */
    public int streakLifetime = 300;

    /** Share of the vanilla underwater particles that are kept and drift with the water. */
    public float underwaterKeepFraction = 0.75f;

    /** Lifetime (ticks) of a kept underwater particle. */
    public int underwaterDriftLifetime = 120;

    /** Spacing between particles along a streak. */
    public double streakSpacing = 0.18;
    /** Scale of streak particles. */
    public float streakParticleScale = 0.6f;
    /** Tint for streak particles (RGB). */
    public int streakColour = 0x6666B3;

    /** Scales the tier's streak speed into the drift of streaks and flecks. */
    public double streakTravel = 1.0;

    // --- In the air -----------------------------------------------------------------------
    /** Toggle for the airborne particles. */
    public boolean showAirVisuals = true;

    /** Horizontal radius within which the airborne particles run. */
    public int airVisualRadius = 12;

    /** Columns sampled per player per tick (a hard cap on the spawn rate). */
    public int airSamplesPerTick = 40;

    /** Density of the airborne particles. */
    public float airVisualDensity = 2.1875f;

    /** Scale of the airborne particles. */
    public float airParticleScale = 0.4f;

    /** Whether the wind moves still water. */
    public boolean windMovesStillWater = true;

    /**
     * The file name is fixed inside the loader's config directory. Load and save both resolve it
     * on every call.
     */
    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("windswept_waters.json");
    }

    public static WindsweptConfig load() {
        Path file = path();
        if (Files.exists(file)) {
            // Malformed JSON surfaces as a RuntimeException from Gson and is caught together with
            // I/O errors.
            try (Reader reader = Files.newBufferedReader(file)) {
                // Gson builds through the no-argument constructor, so any field missing from the
                // file keeps its default. An empty file yields null.
                WindsweptConfig loaded = GSON.fromJson(reader, WindsweptConfig.class);
                if (loaded != null) return loaded;
            } catch (IOException | RuntimeException e) {
                Windswept.LOGGER.warn("Could not read {}, falling back to defaults", file, e);
                return new WindsweptConfig(); // leave the file as the user wrote it
            }
        }
        // Only a missing or empty file ends up here, so save() overwrites no settings.
        WindsweptConfig fresh = new WindsweptConfig();
        fresh.save(); // write defaults so there is a file to edit
        return fresh;
    }

    public void save() {
        Path file = path();
        try {
            // The config directory is created first so the first save on a fresh install can
            // succeed.
            Files.createDirectories(file.getParent());
            // This truncates and rewrites the whole file, so every field is written, including
            // ones the file lacked.
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            // Failures are logged and swallowed, so the in-memory values stay changed even when
            // nothing reached disk.
            Windswept.LOGGER.warn("Could not write {}", file, e);
        }
    }
}
