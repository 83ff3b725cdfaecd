package com.lanririo.windswept;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Resolves how strong the flow is at a particular water position, from two sources.
 *
 * <p><b>Terrain flow</b> is the fluid's amount plus {@code dropGain} per block of falling water
 * directly above it. Falling water itself and empty states give no terrain flow.
 *
 * <p><b>Wind flow</b> is the surface wind, less a depth penalty measured against the water
 * surface above the block: every {@code windDepthFalloff} blocks below the surface removes one
 * level. A configurable set of enclosed biomes gets no wind, and the {@code windNeedsSky} option
 * optionally forbids it where the sky is not visible.
 */
public final class FlowLevel {

    /** Parsed cave-biome ids; rebuilt from config by {@link #refreshCaveBiomes()}. */
    private static List<Identifier> caveBiomeIds = List.of();

    private FlowLevel() {}

    /**
     * Terrain flow power, clamped into {@code [0, maxTotalFlowLevel]}.
     *
     * @param fluid the state at {@code pos}; passed in so the caller's single lookup is reused
     */
    public static int terrainAt(Level level, BlockPos pos, FluidState fluid) {
        WindsweptConfig config = Windswept.config();

        // Falling water contributes no terrain flow of its own.
        if (isFalling(fluid)) return 0;

        // Zero means an empty state, which gives no flow.
        int amount = fluid.getAmount();
        if (amount <= 0) return 0;

        int fallHeight = fallHeightAbove(level, pos, config.maxFallScan);
        // Example: amount 3, two falling blocks above and dropGain 2 give 3 + 4 = 7 before the
        // cap.
        return clamp(amount + fallHeight * config.dropGain, 0, config.maxTotalFlowLevel);
    }

    /** Count the contiguous falling-water blocks directly above {@code pos}. */
    private static int fallHeightAbove(Level level, BlockPos pos, int maxScan) {
        int height = 0;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // The scan is bounded by maxScan. A non-positive value gives a fall height of 0.
        for (int i = 0; i < maxScan; i++) {
            cursor.move(0, 1, 0);
            FluidState above = level.getFluidState(cursor);
            if (!above.is(FluidTags.WATER) || !isFalling(above)) break;
            height++;
        }
        return height;
    }

    /** Whether this fluid state is the cascading (falling) variant. */
    private static boolean isFalling(FluidState fluid) {
        // States without the FALLING property, such as empty fluid, read as not falling.
        return fluid.getValueOrElse(FlowingFluid.FALLING, Boolean.FALSE);
    }

    /**
     * Wind flow power, clamped into {@code [0, maxTotalFlowLevel]}. Zero when the surface wind is
     * not positive, in a cave biome, or (with {@code windNeedsSky}) where the sky is not visible.
     */
    public static int windAt(Level level, BlockPos pos, int surfaceWind) {
        WindsweptConfig config = Windswept.config();
        if (surfaceWind <= 0) return 0;
        // The sky check runs before the biome lookup and before the depth scan.
        if (config.windNeedsSky && !level.canSeeSkyFromBelowWater(pos)) return 0;
        if (isCaveBiome(level, pos)) return 0;

        // This keeps falloff at 1 or more so the division below can never be by zero.
        int falloff = Math.max(1, config.windDepthFalloff);
        // Deeper than this the wind is fully spent, so the scan need not go further.
        int scanLimit = Math.min(config.maxDepthScan, surfaceWind * falloff + 1);
        int depth = depthBelowSurface(level, pos, scanLimit);
        // Integer division means each full falloff step removes one level. With falloff 4, depths
        // 0 to 3 lose nothing.
        return clamp(surfaceWind - depth / falloff, 0, config.maxTotalFlowLevel);
    }

    /** Count contiguous water blocks above {@code pos}, up to {@code maxScan}. */
    public static int depthBelowSurface(Level level, BlockPos pos, int maxScan) {
        int depth = 0;
        BlockPos.MutableBlockPos cursor = pos.mutable();
        for (int i = 0; i < maxScan; i++) {
            cursor.move(0, 1, 0);
            // Any water counts toward depth, falling or not. The scan stops at the first non-water
            // block.
            if (!level.getFluidState(cursor).is(FluidTags.WATER)) break;
            depth++;
        }
        return depth;
    }

    /** Whether the biome at {@code pos} is one of the configured cave biomes. */
    public static boolean isCaveBiome(Level level, BlockPos pos) {
        // An empty list skips the biome lookup.
        if (caveBiomeIds.isEmpty()) return false;
        Holder<Biome> biome = level.getBiome(pos);
        for (Identifier id : caveBiomeIds) {
            if (biome.is(id)) return true;
        }
        return false;
    }

    /** Re-parse {@link WindsweptConfig#caveBiomes} into a lookup list. */
    public static void refreshCaveBiomes() {
        List<Identifier> parsed = new ArrayList<>();
        for (String id : Windswept.config().caveBiomes) {
            // Ids that do not parse are logged and dropped, and the rest still apply.
            Identifier value = Identifier.tryParse(id);
            if (value == null) {
                Windswept.LOGGER.warn("Ignoring unreadable cave biome id '{}'", id);
                continue;
            }
            parsed.add(value);
        }
        // The list is swapped in as one immutable copy, so readers see either the old list or the
        // new one.
        caveBiomeIds = List.copyOf(parsed);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
