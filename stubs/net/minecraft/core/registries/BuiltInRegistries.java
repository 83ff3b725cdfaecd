// Plain stand-in for Minecraft's BuiltInRegistries: the particle type registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;

public final class BuiltInRegistries {
    public static final Registry<SimpleParticleType> PARTICLE_TYPE = new Registry<>();

    private BuiltInRegistries() {}
}
