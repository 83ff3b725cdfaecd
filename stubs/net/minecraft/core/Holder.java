// Plain stand-in for Minecraft's Holder: a registry entry known by its id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public record Holder<T>(Identifier key) {
    public boolean is(Identifier id) {
        return key.equals(id);
    }
}
