// Plain stand-in for Minecraft's FluidTags: the water tag.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public final class FluidTags {
    public static final TagKey WATER = new TagKey(Identifier.fromNamespaceAndPath("minecraft", "water"));

    private FluidTags() {}
}
