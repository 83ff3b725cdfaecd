// Plain stand-in for Minecraft's FluidState: water or empty, with its amount, falling flag and flow.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false, 0, Map.of(), Vec3.ZERO);

    private final boolean water;
    private final int amount;
    private final Map<Property<?>, Object> values;
    private final Vec3 flow;

    private FluidState(boolean water, int amount, Map<Property<?>, Object> values, Vec3 flow) {
        this.water = water;
        this.amount = amount;
        this.values = values;
        this.flow = flow;
    }

    /** Water of this amount (8 is a full block), falling or not, flowing along {@code flow}. */
    public static FluidState water(int amount, boolean falling, Vec3 flow) {
        return new FluidState(true, amount, Map.of(FlowingFluid.FALLING, falling), flow);
    }

    public boolean is(TagKey tag) {
        return water && tag.equals(FluidTags.WATER);
    }

    public int getAmount() {
        return amount;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValueOrElse(Property<T> property, T orElse) {
        return values.containsKey(property) ? (T) values.get(property) : orElse;
    }

    /**
     * The level and position are ignored and the vector fixed at creation is returned, while
     * Minecraft works out the flow from the neighbouring fluid.
     */
    public Vec3 getFlow(Level level, BlockPos pos) {
        return flow;
    }

    public float getHeight(Level level, BlockPos pos) {
        // The level and position are ignored, so the height is never 1 here, unlike Minecraft,
        // which gives 1 when the same fluid lies above.
        return amount / 9.0f;
    }
}
