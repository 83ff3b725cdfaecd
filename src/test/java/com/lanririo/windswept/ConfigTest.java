/*
 * Checks how Windswept.reloadConfig reads the config file when it is broken, partial or has a bad
 * cave biome id. Each test gets a fresh temporary game dir, so WindsweptConfig.path() resolves
 * inside it. The test writes raw JSON there, reloads and reads Windswept.config(). It does not
 * extend HostTest, so no host or scene is started.
 */
package com.lanririo.windswept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

class ConfigTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void pointAtTheGameDir() {
        // Has to run before anything calls WindsweptConfig.path(), since that file sits under the
        // game dir set here.
        FabricLoader.getInstance().gameDir = gameDir;
    }

    private static void write(String json) throws Exception {
        // The temporary game dir starts empty, so the config folder must be created before the
        // file can be written.
        Files.createDirectories(WindsweptConfig.path().getParent());
        Files.writeString(WindsweptConfig.path(), json);
    }

    @Test
    void malformedFileFallsBackToDefaultsAndIsKept() throws Exception {
        write("{ \"windRollMax\": 3, oops");
        Windswept.reloadConfig();

        assertEquals(10, Windswept.config().windRollMax);
        // The broken file is left exactly as written instead of being replaced by the defaults.
        assertEquals("{ \"windRollMax\": 3, oops", Files.readString(WindsweptConfig.path()));
    }

    @Test
    void fileMissingFieldsKeepsTheirDefaults() throws Exception {
        write("{ \"windRollMax\": 4 }");
        Windswept.reloadConfig();

        assertEquals(4, Windswept.config().windRollMax);
        assertEquals(5, Windswept.config().windRainBonus);
        // A fresh WindsweptConfig supplies the expected default list, so the check does not need
        // to spell it out.
        assertEquals(new WindsweptConfig().caveBiomes, Windswept.config().caveBiomes);
    }

    @Test
    void unreadableCaveBiomeIdIsDroppedAndTheOthersApply() throws Exception {
        write("{ \"caveBiomes\": [\"Not An Id!\", \"minecraft:lush_caves\"] }");
        Windswept.reloadConfig();

        // A bare Level with only its biome set is enough for the cave check, so one bad id does
        // not void the rest of the list.
        Level level = new Level();
        level.biome = Identifier.fromNamespaceAndPath("minecraft", "lush_caves");
        assertTrue(FlowLevel.isCaveBiome(level, new BlockPos(0, 64, 0)));
    }
}
