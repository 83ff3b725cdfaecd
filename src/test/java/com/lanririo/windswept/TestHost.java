package com.lanririo.windswept;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the host, and with it the mod, on an empty game dir. Each test class runs in a JVM of its
 * own, so each starts it once and puts the scene back after every test.
 */
public final class TestHost {
    /** Every message the host printed, commands' replies included. */
    public static final List<String> OUTPUT = new ArrayList<>();
    /** Where the player stands in the river. */
    public static final Vec3 IN_RIVER = new Vec3(2.5, 64.0, 1.5);

    private TestHost() {}

    public static Host start(Path gameDir) throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        return new Host(OUTPUT::add);
    }

    /** Default config on disk and in use, the daily roll, clear weather, day 0, nothing moving. */
    public static void reset(Host host) {
        new WindsweptConfig().save();
        Windswept.reloadConfig();
        WindState.clearOverride();
        WindState.invalidate();
        host.level.raining = false;
        host.level.thundering = false;
        host.level.clock = 0;
        host.permission = 4;
        host.player.setPos(IN_RIVER);
        host.localPlayer.setPos(IN_RIVER);
        host.localPlayer.setDeltaMovement(Vec3.ZERO);
        for (Entity entity : host.level.entities) entity.setDeltaMovement(Vec3.ZERO);
        host.clientLevel.particles.clear();
        OUTPUT.clear();
    }

    /** What the command printed. */
    public static String run(Host host, String command) throws Exception {
        OUTPUT.clear();
        host.command(command);
        return String.join("\n", OUTPUT);
    }
}
