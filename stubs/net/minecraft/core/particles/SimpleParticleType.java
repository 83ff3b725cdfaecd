// Plain stand-in for Minecraft's SimpleParticleType: a particle type with no options, known by identity.
package net.minecraft.core.particles;

public class SimpleParticleType {
}
