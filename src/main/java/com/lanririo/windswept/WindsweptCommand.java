/*
 * Gives gamemasters the /windswept command and its /wind shorthand. Every subcommand that changes
 * a setting except toggle ends by calling report, which prints the readout and returns the current
 * wind level as the command result. The multiplier and toggle subcommands change the shared config
 * object and save it to disk. The wind subcommands pin or release the daily roll in WindState. The
 * readout first lists the day, roll, weather bonus, heading and tier bands, then adds terrain and
 * wind flow, speeds and direction for the spot where the source stands.
 */
package com.lanririo.windswept;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /windswept} — a readout and runtime tuning for gamemasters.
 *
 * <p>The debug line answers the obvious question about any given spot: is it the terrain flowing
 * or the wind, how fast is it, and are you being carried with it or against it.
 */
public final class WindsweptCommand {
    /** Movement is measured per tick; nobody thinks in blocks-per-tick. */
    private static final double TICKS_PER_SECOND = 20.0;

    private WindsweptCommand() {}

    /**
     * Needs to run during mod setup, since the tree is added only when Fabric fires its command
     * registration callback.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Both literals are built from scratch here, so a change to the wind subtree must be
            // made under /windswept wind and under /wind alike.
            dispatcher.register(Commands.literal("windswept")
                    .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> report(context.getSource()))
                    .then(Commands.literal("reload").executes(context -> {
                        Windswept.reloadConfig();
                        // Comes after the reload and before report, so the readout below reads
                        // WindState under the new settings.
                        WindState.invalidate();
                        context.getSource().sendSuccess(
                                () -> Component.literal("Windswept Waters config reloaded."), true);
                        return report(context.getSource());
                    }))
                    .then(Commands.literal("toggle").executes(context -> {
                        WindsweptConfig cfg = Windswept.config();
                        // Flips the flag on the shared config and saves it, so the change outlasts
                        // a restart; unlike the other branches this one prints no readout and
                        // returns 1.
                        cfg.enabled = !cfg.enabled;
                        cfg.save();
                        context.getSource().sendSuccess(() -> Component.literal(
                                "Windswept Waters " + (cfg.enabled ? "enabled" : "disabled")), true);
                        return 1;
                    }))
                    .then(Commands.literal("push")
                            .then(Commands.literal("flow")
                                    .then(Commands.argument("multiplier",
                                            DoubleArgumentType.doubleArg(0.0, 5.0))
                                            .executes(context -> {
                                                // Brigadier rejects anything outside 0.0 to 5.0
                                                // before this runs, so no further range check is
                                                // needed.
                                                double value = DoubleArgumentType.getDouble(context, "multiplier");
                                                WindsweptConfig cfg = Windswept.config();
                                                cfg.flowPushMultiplier = value;
                                                cfg.save();
                                                context.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Flow push multiplier set to " + value), true);
                                                return report(context.getSource());
                                            })))
                            .then(Commands.literal("wind")
                                    .then(Commands.argument("multiplier",
                                            DoubleArgumentType.doubleArg(0.0, 5.0))
                                            .executes(context -> {
                                                double value = DoubleArgumentType.getDouble(context, "multiplier");
                                                WindsweptConfig cfg = Windswept.config();
                                                cfg.windPushMultiplier = value;
                                                cfg.save();
                                                context.getSource().sendSuccess(
                                                        () -> Component.literal(
                                                                "Wind push multiplier set to " + value), true);
                                                return report(context.getSource());
                                            }))))
                    // Pins the daily roll — the weather still adds on top
                    .then(Commands.literal("wind")
                            .then(Commands.literal("auto")
                                    .executes(context -> clearWind(context.getSource())))
                            .then(Commands.argument("level", IntegerArgumentType.integer(0, 10))
                                    .executes(context -> setWind(context.getSource(),
                                            IntegerArgumentType.getInteger(context, "level"))))));

            // /wind is a shorthand for /windswept wind, plus the readout
            dispatcher.register(Commands.literal("wind")
                    .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                    .executes(context -> report(context.getSource()))
                    .then(Commands.literal("auto")
                            .executes(context -> clearWind(context.getSource())))
                    .then(Commands.argument("level", IntegerArgumentType.integer(0, 10))
                            .executes(context -> setWind(context.getSource(),
                                    IntegerArgumentType.getInteger(context, "level")))));
        });
    }

    /** Pins the daily roll. The weather still adds on top, so the effective level is reported back. */
    private static int setWind(CommandSourceStack source, int roll) {
        // The pin goes to WindState only; cfg.save() is not called, so it is not written to the
        // config file.
        WindState.setOverride(roll);
        WindsweptConfig cfg = Windswept.config();
        // Read after setOverride so the reported level already includes the new roll plus the
        // current weather bonus.
        int effective = WindState.windFlowLevel(source.getLevel());
        source.sendSuccess(() -> Component.literal(String.format(
                "Wind roll pinned to %d (of %d-%d) — wind is now %d with the weather on top",
                roll, cfg.windRollMin, cfg.windRollMax, effective)), true);
        return report(source);
    }

    private static int clearWind(CommandSourceStack source) {
        WindState.clearOverride();
        source.sendSuccess(() -> Component.literal("Wind back on the daily roll."), true);
        return report(source);
    }

    /**
     * Names the nearest of the eight compass points for a horizontal direction, so "which way"
     * reads at a glance.
     */
    private static String heading(Vec3 flow) {
        // A squared length under 1.0e-6, that is a length under 0.001, is treated as no direction
        // at all.
        if (flow.lengthSqr() < 1.0e-6) return "none";
        String[] compass = {"south", "south-east", "east", "north-east", "north", "north-west", "west", "south-west"};
        // atan2(x, z) puts angle 0 on +z (south) and +π/2 on +x (east), which matches the array
        // order going counter-clockwise from south.
        double angle = Math.atan2(flow.x, flow.z);
        // Dividing by 45 degrees and rounding gives a slice from -4 to 4; for example flow (1, 0,
        // 1) gives π/4, slice 1, south-east.
        int slice = (int) Math.round(angle / (Math.PI / 4.0));
        // floorMod wraps negative slices onto the array, so slice -2 (flow toward -x) becomes 6,
        // west, and both -4 and 4 become north.
        return compass[Math.floorMod(slice, compass.length)];
    }

    private static int report(CommandSourceStack source) {
        ServerLevel level = source.getLevel();
        WindsweptConfig cfg = Windswept.config();
        int wind = WindState.windFlowLevel(level);

        int bonus = WindState.weatherBonus(level);
        // Thundering is tested first so a storm is reported as such and not as plain rain.
        String weather = level.isThundering() ? "thundering" : level.isRaining() ? "raining or snowing" : "clear";

        // Each band ends one below the next band's minimum; with the config defaults this reads
        // slow 1-7, medium 8-15, rushing 16-40.
        StringBuilder lines = new StringBuilder(String.format(
                "Windswept Waters: %s\n" +
                "  Day %d, wind %d (roll %d of %d-%d, weather %+d)%s\n" +
                "  Sky: %s\n" +
                "  Heading: %s\n" +
                "  Bands: slow %d-%d, medium %d-%d, rushing %d-%d",
                cfg.enabled ? "on" : "off",
                WindState.dayOf(level), wind, WindState.dailyRoll(level),
                cfg.windRollMin, cfg.windRollMax, bonus,
                WindState.hasOverride() ? " (pinned)" : "",
                weather, heading(WindState.windDirection(level)),
                cfg.slowMinLevel, cfg.mediumMinLevel - 1,
                cfg.mediumMinLevel, cfg.rushingMinLevel - 1,
                cfg.rushingMinLevel, cfg.maxTotalFlowLevel));

        // containing floors the source position to the block it is in, so the fluid read is the
        // block the source stands in.
        BlockPos pos = BlockPos.containing(source.getPosition());
        FluidState fluid = level.getFluidState(pos);
        // Outside water only the general block is sent, still returning the wind level so the
        // command result does not depend on where it is run.
        if (!fluid.is(FluidTags.WATER)) {
            lines.append(System.lineSeparator()).append("  Here: not in water");
            String out = lines.toString();
            // Passing false keeps the readout to the sender; the setting changes above pass true
            // so other operators see them too.
            source.sendSuccess(() -> Component.literal(out), false);
            return wind;
        }

        // Terrain and wind levels are computed separately here and mapped to tiers with the same
        // band thresholds shown above.
        int terrain = FlowLevel.terrainAt(level, pos, fluid);
        int effective = FlowLevel.windAt(level, pos, wind);
        FlowTier terrainTier = FlowTier.of(terrain, cfg);
        FlowTier windTier = FlowTier.of(effective, cfg);
        int depth = FlowLevel.depthBelowSurface(level, pos, cfg.maxDepthScan);

        // getAmount is the fluid amount of the block, shown as depletion.
        lines.append(System.lineSeparator()).append(String.format(
                "  Here: depletion %d, %d blocks below the surface%s",
                fluid.getAmount(), depth, FlowLevel.isCaveBiome(level, pos) ? ", cave biome so no wind" : ""));

        lines.append(System.lineSeparator()).append(String.format(
                "    Terrain flow %d (%s), %.2f blocks/sec",
                terrain, terrainTier.label(), FlowTier.flowSpeedFor(terrain, cfg) * TICKS_PER_SECOND));
        lines.append(System.lineSeparator()).append(String.format(
                "    Wind flow %d (%s), %.2f blocks/sec",
                effective, windTier.label(), FlowTier.windSpeedFor(effective, cfg) * TICKS_PER_SECOND));

        Vec3 terrainFlow = fluid.getFlow(level, pos).horizontal();
        // Still water has no horizontal flow, so the direction line is left out when the flow is
        // below the same threshold heading uses.
        if (terrainFlow.lengthSqr() > 1.0e-6) {
            double alignment = terrainFlow.normalize().dot(WindState.windDirection(level));
            // A dot product above 0.5 reads as with and below -0.5 as against; for unit vectors
            // that means within 60 degrees of the same or opposite direction, and anything between
            // reads as across.
            String relation = alignment < -0.5 ? "against" : alignment > 0.5 ? "with" : "across";
            lines.append(System.lineSeparator()).append(String.format(
                    "    Flow runs %s (%s the wind)", heading(terrainFlow), relation));
        }

        // What this spot means for whatever is standing in it
        if (source.getEntity() != null) {
            // getDeltaMovement is per tick, so its horizontal length is scaled by 20 to compare
            // directly with the two water speeds printed beside it.
            Vec3 velocity = source.getEntity().getDeltaMovement();
            lines.append(System.lineSeparator()).append(String.format(
                    "    You are moving %.2f blocks/sec (water moves %.2f and %.2f)",
                    velocity.horizontalDistance() * TICKS_PER_SECOND,
                    FlowTier.flowSpeedFor(terrain, cfg) * TICKS_PER_SECOND,
                    FlowTier.windSpeedFor(effective, cfg) * TICKS_PER_SECOND));
        }

        String out = lines.toString();
        source.sendSuccess(() -> Component.literal(out), false);
        return wind;
    }
}
