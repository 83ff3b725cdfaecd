// Plain stand-in for Minecraft's Level: blocks in a map (air where none), one biome, the weather.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** The highest block set; above it there is only air. */
    private int top = Integer.MIN_VALUE;
    public Identifier biome = Identifier.fromNamespaceAndPath("minecraft", "river");
    public boolean hasWeather = true;
    public boolean raining;
    public boolean thundering;
    private final RandomSource random = new RandomSource(0L);

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        top = Math.max(top, pos.getY());
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).fluid();
    }

    /** Whether nothing but air lies above the water column that {@code pos} is in. */
    public boolean canSeeSkyFromBelowWater(BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        while (getFluidState(cursor).is(FluidTags.WATER)) cursor.move(0, 1, 0);
        for (; cursor.getY() <= top; cursor.move(0, 1, 0)) {
            if (!getBlockState(cursor).isAir()) return false;
        }
        return true;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome);
    }

    public boolean canHaveWeather() { return hasWeather; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    public RandomSource getRandom() {
        return random;
    }
}
