package com.lanririo.windswept;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import host.Host;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the host, and with it the mod, on an empty game dir. Each test class runs in a JVM of its
 * own, so each starts it once and puts the scene back after every test.
 */
public abstract class HostTest {
    /** Every message the host printed, commands' replies included. */
    protected static final List<String> OUTPUT = new ArrayList<>();

    @TempDir
    protected static Path gameDir;
    protected static Host host;

    @BeforeAll
    static void start() throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        host = new Host(OUTPUT::add);
    }

    /** Default config on disk and in use, the daily roll, clear weather, day 0, nothing moving. */
    @AfterEach
    void reset() {
        new WindsweptConfig().save();
        Windswept.reloadConfig();
        WindState.clearOverride();
        WindState.invalidate();
        host.level.raining = false;
        host.level.thundering = false;
        host.level.clock = 0;
        host.level.biome = Identifier.fromNamespaceAndPath("minecraft", "river");
        host.permission = 4;
        host.player.setPos(Host.IN_RIVER);
        host.localPlayer.setPos(Host.IN_RIVER);
        host.localPlayer.setDeltaMovement(Vec3.ZERO);
        host.localPlayer.shiftKeyDown = false;
        for (Entity entity : host.level.entities) entity.setDeltaMovement(Vec3.ZERO);
        host.clientLevel.particles.clear();
        Minecraft.getInstance().paused = false;
        Minecraft.getInstance().player = host.localPlayer;
        OUTPUT.clear();
    }

    /** What the command printed. */
    protected static String run(String command) throws Exception {
        OUTPUT.clear();
        host.command(command);
        return String.join("\n", OUTPUT);
    }
}
