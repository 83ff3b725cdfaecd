/*
 * Calls FlowLevel, FlowTier and WaterMotion directly on the host's scene. The scene has a river at
 * flow 7 toward +x, a still pool around (1, *, 7), a roofed spot at (18, 64, 1) and falling water
 * feeding the river at x -8. Tests change Windswept.config() and the level's biome in place, and
 * HostTest's reset puts both back.
 */
package com.lanririo.windswept;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/** FlowLevel, FlowTier and WaterMotion on the host's scene. */
class FlowRulesTest extends HostTest {
    /**
     * A river block whose terrain flow is 7, used as the plain case throughout.
     */
    static final BlockPos RIVER = new BlockPos(2, 64, 1);

    /**
     * terrainAt needs the fluid state at the spot as well as the position, so this helper looks it
     * up.
     */
    private static int terrain(BlockPos pos) {
        return FlowLevel.terrainAt(host.level, pos, host.level.getFluidState(pos));
    }

    @Test
    void terrainAddsDropGainPerFallingBlockAboveUpToTheCap() {
        assertEquals(7, terrain(RIVER));
        // Four falling blocks feed the river at x -8.
        assertEquals(7 + 4 * 2, terrain(new BlockPos(-8, 64, 1)));
        // Two blocks up the same column the expected terrain flow is 0.
        assertEquals(0, terrain(new BlockPos(-8, 66, 1)));
        Windswept.config().maxTotalFlowLevel = 10;
        assertEquals(10, terrain(new BlockPos(-8, 64, 1)));
    }

    @Test
    void windThinsWithDepthAndStopsUnderARoofOrInACave() {
        assertEquals(5, FlowLevel.windAt(host.level, new BlockPos(1, 64, 7), 5));
        // Four blocks of water above, one level lost per two.
        assertEquals(3, FlowLevel.windAt(host.level, new BlockPos(1, 60, 7), 5));
        // Under the roof the wind is 0 until windNeedsSky is turned off, after which the full 5
        // gets through.
        assertEquals(0, FlowLevel.windAt(host.level, new BlockPos(18, 64, 1), 5));
        Windswept.config().windNeedsSky = false;
        assertEquals(5, FlowLevel.windAt(host.level, new BlockPos(18, 64, 1), 5));

        host.level.biome = Identifier.fromNamespaceAndPath("minecraft", "lush_caves");
        // A cave biome stops the wind, but the terrain flow at the same block stays 7.
        assertEquals(0, FlowLevel.windAt(host.level, RIVER, 5));
        assertEquals(7, terrain(RIVER));
    }

    @Test
    void tiersBandTheLevelAndSpeedGrowsWithTheWholeLevel() {
        WindsweptConfig config = Windswept.config();
        assertEquals(FlowTier.STILL, FlowTier.of(0, config));
        // Bands as tested: 0 still, 7 slow, 8 to 15 medium, 16 rushing.
        assertEquals(FlowTier.SLOW, FlowTier.of(7, config));
        assertEquals(FlowTier.MEDIUM, FlowTier.of(8, config));
        assertEquals(FlowTier.MEDIUM, FlowTier.of(15, config));
        assertEquals(FlowTier.RUSHING, FlowTier.of(16, config));
        assertEquals(0.0, FlowTier.speedFor(0, config));
        // Speed is 0.005 per whole level: 7 × 0.005 = 0.035.
        assertEquals(0.035, FlowTier.speedFor(7, config), 1.0e-12);
        config.flowPushMultiplier = 2.0;
        config.windPushMultiplier = 0.0;
        // Each multiplier scales only its own speed: flow ×2 gives 0.07, wind ×0 gives 0.
        assertEquals(0.07, FlowTier.flowSpeedFor(7, config), 1.0e-12);
        assertEquals(0.0, FlowTier.windSpeedFor(7, config));
    }

    @Test
    void windAgainstTheFlowCancelsTheWeakerSpeedFromBoth() {
        WindsweptConfig config = Windswept.config();
        // Flow 7 gives 0.035 toward +x; wind 5 gives 0.025.
        Vec3 against = WaterMotion.at(host.level, RIVER, host.level.getFluidState(RIVER), 5, new Vec3(-1, 0, 0), config).velocity();
        // Opposed along x: 0.035 − 0.025 = 0.010, still toward +x.
        assertEquals(0.010, against.x, 1.0e-12);
        Vec3 across = WaterMotion.at(host.level, RIVER, host.level.getFluidState(RIVER), 5, new Vec3(0, 0, 1), config).velocity();
        // Perpendicular wind leaves the flow's 0.035 on x and adds its own 0.025 on z.
        assertEquals(0.035, across.x, 1.0e-12);
        assertEquals(0.025, across.z, 1.0e-12);
    }
}
