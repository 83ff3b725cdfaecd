// Plain stand-in for Minecraft's FlowingFluid: the falling property of a fluid state.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.Property;

public final class FlowingFluid {
    public static final Property<Boolean> FALLING = new Property<>("falling");

    private FlowingFluid() {}
}
