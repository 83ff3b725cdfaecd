// Plain stand-in for Minecraft's BlockState: air or a solid block, and the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public record BlockState(boolean isAir, FluidState fluid) {
    public static final BlockState AIR = new BlockState(true, FluidState.EMPTY);
}
