// Plain stand-in for Minecraft's ParticleTypes: the vanilla particles the mod uses.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only splash and underwater are registered here, while Minecraft registers every vanilla
 * particle.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SPLASH = register("splash");
    public static final SimpleParticleType UNDERWATER = register("underwater");

    private ParticleTypes() {}

    private static SimpleParticleType register(String name) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE,
                Identifier.fromNamespaceAndPath("minecraft", name), new SimpleParticleType());
    }
}
