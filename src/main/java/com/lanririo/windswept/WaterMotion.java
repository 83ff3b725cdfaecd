package com.lanririo.windswept;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * The current total flow at one water position: velocity plus the terrain and wind levels.
 *
 * <p>Two sources combine. <b>Terrain flow</b> follows the fluid's block-flow vector.
 * <b>Wind flow</b> follows the day's wind direction, thinned by depth below the local surface.
 * Where both run against each other horizontally, part of their speeds cancels.
 */
public record WaterMotion(Vec3 velocity, int terrainLevel, int windLevel) {

    /** A velocity below this is treated as perfectly still (avoids unit vectors of nothing). */
    private static final double FLOW_EPSILON = 1.0e-6;

    public static final WaterMotion NONE = new WaterMotion(Vec3.ZERO, 0, 0);

    /**
     * Resolve the flow at {@code pos} into a velocity.
     *
     * @param fluid already fetched at {@code pos}, so the caller's single lookup is reused
     */
    public static WaterMotion at(
            Level level, BlockPos pos, FluidState fluid, int surfaceWind, Vec3 windDirection, WindsweptConfig config) {
        Vec3 flow = fluid.getFlow(level, pos);
        // The squared length is compared against the epsilon, so no square root is taken.
        boolean flowing = flow.lengthSqr() > FLOW_EPSILON;
        Vec3 flowDirection = flowing ? flow.normalize() : Vec3.ZERO;

        // Terrain flow only exists where the fluid has a flow vector.
        int terrainLevel = 0;
        int windLevel = 0;
        // With a flow vector, both sources apply. Still water gets wind only when
        // windMovesStillWater is on.
        if (flowing) {
            terrainLevel = FlowLevel.terrainAt(level, pos, fluid);
            windLevel = FlowLevel.windAt(level, pos, surfaceWind);
        } else if (config.windMovesStillWater) {
            // Still water has no block flow, so wind is the only source.
            windLevel = FlowLevel.windAt(level, pos, surfaceWind);
        }

        double flowSpeed = FlowTier.flowSpeedFor(terrainLevel, config);
        double windSpeed = FlowTier.windSpeedFor(windLevel, config);

        // Resolve terrain/wind opposition before composing the vector.
        double[] resolved = cancelOpposing(flowDirection, flowSpeed, windDirection, windSpeed, config);
        flowSpeed = resolved[0];
        windSpeed = resolved[1];

        Vec3 velocity = Vec3.ZERO;
        if (flowSpeed > 0.0) {
            velocity = velocity.add(
                    flowDirection.x * flowSpeed,
                    flowDirection.y * flowSpeed * config.verticalMultiplier,
                    flowDirection.z * flowSpeed);
        }
        if (windSpeed > 0.0) velocity = velocity.add(windDirection.scale(windSpeed));
        return new WaterMotion(velocity, terrainLevel, windLevel);
    }

    /** Terrain and wind share the surface chop; the stronger one sets it. */
    public int visualLevel() {
        return Math.max(terrainLevel, windLevel);
    }

    /** True when the water pushes at all. */
    public boolean isMoving() {
        // A push that cancels down to near zero counts as still, so CurrentEngine leaves the
        // entity alone.
        return velocity.lengthSqr() > FLOW_EPSILON;
    }

    /**
     * Partial opposing-direction cancellation between terrain and wind.
     *
     * <p>The factor comes from the dot product of the horizontal terrain flow direction and the
     * wind; when they align or are perpendicular, nothing cancels. When opposing, the factor is
     * {@code -alignment * oppositionCancel}, capped at 1, and that share of the weaker speed is
     * subtracted from both.
     *
     * <p>Returns a double array: {@code [terrainSpeed, windSpeed]} after cancellation.
     */
    private static double[] cancelOpposing(
            Vec3 flowDirection, double flowSpeed, Vec3 windDirection, double windSpeed, WindsweptConfig config) {
        if (flowSpeed <= 0.0 || windSpeed <= 0.0 || config.oppositionCancel <= 0.0) {
            return new double[] {flowSpeed, windSpeed};
        }
        // Measure alignment in the horizontal plane: terrain flow may have a vertical component
        // while wind is horizontal.
        Vec3 flowHorizontal = flowDirection.horizontal();
        // Purely vertical flow has no horizontal heading to compare with the wind, so nothing
        // cancels.
        if (flowHorizontal.lengthSqr() <= FLOW_EPSILON) return new double[] {flowSpeed, windSpeed};
        double alignment = flowHorizontal.normalize().dot(windDirection); // negative = opposing
        if (alignment >= 0.0) return new double[] {flowSpeed, windSpeed}; // aligned or perpendicular — no cancellation
        // Example: head-on alignment -1 and oppositionCancel 0.5 give factor 0.5. Flow 0.08 and
        // wind 0.04 then lose 0.02 each, leaving 0.06 and 0.02.
        double factor = Math.min(1.0, (-alignment) * config.oppositionCancel);
        double removed = factor * Math.min(flowSpeed, windSpeed);
        // Removing a share of the weaker speed from both keeps both results at zero or above.
        return new double[] {flowSpeed - removed, windSpeed - removed};
    }
}
