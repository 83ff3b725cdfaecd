package com.lanririo.windswept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.lanririo.windswept.client.ClientWindState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/** HostTest has started the host on an empty game dir. */
class StartTest extends HostTest {
    @Test
    void startOnAnEmptyGameDirWritesDefaultsAndRegistersEverything() throws Exception {
        Path file = gameDir.resolve("config/windswept_waters.json");
        WindsweptConfig written = new Gson().fromJson(Files.readString(file), WindsweptConfig.class);
        assertEquals(new Gson().toJson(new WindsweptConfig()), new Gson().toJson(written));

        // Both commands answer with the wind level.
        int wind = WindState.windFlowLevel(host.level);
        assertEquals(wind, host.command("windswept"));
        assertEquals(wind, host.command("wind"));
        // The payload went out on join and the client's receiver took it in.
        assertEquals(wind, ClientWindState.windLevel());
        assertEquals(Identifier.fromNamespaceAndPath("windswept_waters", "streak"),
                BuiltInRegistries.PARTICLE_TYPE.getKey(WindsweptParticles.STREAK));
        // Cave biomes were parsed from the defaults.
        host.level.biome = Identifier.fromNamespaceAndPath("minecraft", "lush_caves");
        assertTrue(FlowLevel.isCaveBiome(host.level, new BlockPos(0, 64, 0)));

        // One tick runs the server handler on the item and the client handler on the local player.
        host.tick(1);
        assertTrue(host.item.getDeltaMovement().x > 0.0);
        assertTrue(host.localPlayer.getDeltaMovement().x > 0.0);
    }
}
