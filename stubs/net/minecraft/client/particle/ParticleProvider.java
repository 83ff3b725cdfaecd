// Plain stand-in for Minecraft's ParticleProvider: makes a particle of one type, or null for none.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public interface ParticleProvider<T> {
    Particle createParticle(T type, ClientLevel level, double x, double y, double z,
                            double xd, double yd, double zd, RandomSource random);
}
