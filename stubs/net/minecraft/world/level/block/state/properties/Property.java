// Plain stand-in for Minecraft's Property: a named state property.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {
}
