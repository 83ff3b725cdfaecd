/*
 * Runs the mod's two commands through the host's dispatcher and checks both the value each command
 * returns and the text it prints. host.command gives the command's return value and leaves OUTPUT
 * as it is, while HostTest.run clears OUTPUT first and returns the captured reply. Several tests
 * change the config file on disk, the in-memory config or the pinned wind. They rely on HostTest's
 * reset after each test to restore defaults, clear the pin and zero the clock and weather.
 */
package com.lanririo.windswept;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.world.phys.Vec3;

/** /windswept and /wind, through the dispatcher the mod registers, run as the host's player. */
class CommandTest extends HostTest {
    /**
     * Reads the config as it sits on disk, so a test can tell that a command saved its change and
     * did not only alter Windswept.config().
     */
    private static String saved() throws Exception {
        return Files.readString(WindsweptConfig.path());
    }

    @Test
    void readoutDescribesTheSpotAndReturnsTheWind() throws Exception {
        // Taken before the command because the readout command returns the wind level; after reset
        // it is day 0 in clear weather, so the total equals the roll and the weather part reads
        // +0.
        int wind = WindState.windFlowLevel(host.level);
        assertEquals(wind, host.command("windswept"));
        String readout = String.join("\n", OUTPUT);
        assertTrue(readout.contains("Day 0, wind " + wind + " (roll " + wind + " of 0-10, weather +0)"));
        assertTrue(readout.contains("Here: depletion 7, 0 blocks below the surface"));
        // Worked speed: flow 7 at 0.005 a level is 0.035 blocks a tick, and at 20 ticks a second
        // that is the 0.70 shown.
        assertTrue(readout.contains("Terrain flow 7 (slow moving), 0.70 blocks/sec"));
        // The river runs toward +x, which is east.
        assertTrue(readout.contains("Flow runs east (with the wind)"));
        assertTrue(readout.contains("You are moving 0.00 blocks/sec"));

        // Ten blocks above the river, so the readout ends at the "not in water" line and the /wind
        // alias is shown to return the same level.
        host.player.setPos(new Vec3(2.5, 70.0, 1.5));
        // host.command does not clear OUTPUT, so the earlier readout is dropped here before it can
        // satisfy the check below.
        OUTPUT.clear();
        assertEquals(wind, host.command("wind"));
        assertTrue(String.join("\n", OUTPUT).endsWith("Here: not in water"));
    }

    @Test
    void reloadRereadsTheFileAndForgetsTheRoll() throws Exception {
        // Plain text replacement relies on the saved file's exact spacing; if a pattern does not
        // match, the file stays unchanged and the checks below fail. Swapping deep_dark for river
        // makes the host's river biome count as a cave.
        Files.writeString(WindsweptConfig.path(), saved()
                .replace("\"windRollMax\": 10", "\"windRollMax\": 3")
                .replace("\"minecraft:deep_dark\"", "\"minecraft:river\""));

        String readout = run("windswept reload");
        assertTrue(readout.startsWith("Windswept Waters config reloaded."));
        assertTrue(readout.contains(" of 0-3, weather +0)"));
        // Within the new 0-3 range, so the cached roll from the old maximum was not kept.
        assertTrue(WindState.dailyRoll(host.level) <= 3);
        assertTrue(readout.contains(", cave biome so no wind"));
    }

    @Test
    void toggleFlipsEnabledAndSavesIt() throws Exception {
        // The reply and the saved file both have to change; the second toggle proves it flips back
        // rather than only disabling.
        assertEquals("Windswept Waters disabled", run("windswept toggle"));
        assertFalse(Windswept.config().enabled);
        assertTrue(saved().contains("\"enabled\": false"));

        assertEquals("Windswept Waters enabled", run("windswept toggle"));
        assertTrue(saved().contains("\"enabled\": true"));
    }

    @Test
    void pushSetsAndSavesTheMultipliersWithinRange() throws Exception {
        assertTrue(run("windswept push flow 2.5").startsWith("Flow push multiplier set to 2.5"));
        // Zero is accepted, so the lower bound of the range is inclusive.
        run("windswept push wind 0");
        assertEquals(2.5, Windswept.config().flowPushMultiplier);
        assertEquals(0.0, Windswept.config().windPushMultiplier);
        assertTrue(saved().contains("\"flowPushMultiplier\": 2.5"));
        assertTrue(saved().contains("\"windPushMultiplier\": 0.0"));

        // The argument parser refuses 7 before the command runs, so the exception carries the
        // range text and the multiplier keeps its earlier 2.5.
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class,
                () -> host.command("windswept push flow 7"));
        assertTrue(refused.getMessage().contains("0.0 to 5.0"));
        assertEquals(2.5, Windswept.config().flowPushMultiplier);
    }

    @Test
    void windPinsTheRollUntilAuto() throws Exception {
        assertTrue(run("windswept wind 9").contains("(roll 9 of 0-10, weather +0) (pinned)"));
        assertTrue(run("wind 3").contains("(roll 3 of 0-10, weather +0) (pinned)"));

        String auto = run("wind auto");
        assertTrue(auto.startsWith("Wind back on the daily roll."));
        assertFalse(auto.contains("(pinned)"));
        // 11 is above the 0-10 range, so the argument refuses it and the pin stays off after auto.
        assertThrows(CommandSyntaxException.class, () -> host.command("wind 11"));
        assertFalse(WindState.hasOverride());
    }

    @Test
    void onlyGamemastersMayRunEither() throws Exception {
        // Level 1 is below what the commands require, and the dispatcher skips a node whose
        // requirement fails, so each one reads as an unknown command, not a permission error.
        host.permission = 1;
        for (String command : List.of("windswept", "windswept toggle", "windswept reload",
                "windswept push flow 1", "windswept wind 9", "wind", "wind 9", "wind auto")) {
            CommandSyntaxException refused = assertThrows(CommandSyntaxException.class, () -> host.command(command));
            assertTrue(refused.getMessage().startsWith("Unknown command"));
        }
        // None of the refused commands took effect: still enabled and nothing pinned.
        assertTrue(Windswept.config().enabled);
        assertFalse(WindState.hasOverride());

        // Level 2 is enough for the same command to pin the wind.
        host.permission = 2;
        host.command("wind 9");
        assertTrue(WindState.hasOverride());
    }
}
