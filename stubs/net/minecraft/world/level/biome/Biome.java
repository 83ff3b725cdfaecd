// Plain stand-in for Minecraft's Biome: only named as a Holder's type; a level's biome is its id.
package net.minecraft.world.level.biome;

public final class Biome {
    private Biome() {}
}
