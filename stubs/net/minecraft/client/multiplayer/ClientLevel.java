// Plain stand-in for Minecraft's ClientLevel: a level that is also the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /** A particle that spawned, with its type. */
    public record Spawned(SimpleParticleType type, Particle particle) {}

    public final List<Spawned> particles = new ArrayList<>();

    /** The type's provider makes the particle, and a null one spawns nothing; a type without one is kept plain. */
    public void addParticle(SimpleParticleType type, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<SimpleParticleType> provider = ParticleProviderRegistry.getInstance().provider(type);
        Particle particle = provider == null
                ? new Particle(this, x, y, z, xd, yd, zd)
                : provider.createParticle(type, this, x, y, z, xd, yd, zd, getRandom());
        if (particle != null) particles.add(new Spawned(type, particle));
    }
}
