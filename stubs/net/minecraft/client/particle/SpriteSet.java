// Plain stand-in for Minecraft's SpriteSet: the textures a particle type draws with.
package net.minecraft.client.particle;

import net.minecraft.resources.Identifier;

public interface SpriteSet {
    Identifier first();
}
