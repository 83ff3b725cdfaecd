// Plain stand-in for Minecraft's TagKey: a tag known by its id.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey(Identifier location) {
}
