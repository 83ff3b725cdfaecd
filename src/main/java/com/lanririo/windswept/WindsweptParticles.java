/*
 * Creates the streak particle type used by the wind visuals and registers it under the mod's
 * namespace.
 */
package com.lanririo.windswept;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Particle types used by the wind visuals.
 */
public final class WindsweptParticles {
    public static final SimpleParticleType STREAK = FabricParticleTypes.simple();

    private WindsweptParticles() {}

    /**
     * Binds STREAK under the mod id with path "streak"; this must run before anything spawns the
     * particle.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE,
                Identifier.fromNamespaceAndPath(Windswept.MOD_ID, "streak"), STREAK);
    }
}
