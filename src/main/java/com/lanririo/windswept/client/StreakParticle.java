/*
 * Defines a translucent single-quad particle that keeps its starting velocity: friction 1, no
 * gravity and no collision, so it moves in a straight line until its lifetime ends. Its size comes
 * from the water or the air scale, depending on whether its spawn block holds water, and its tint
 * from the configured RGB colour. One provider builds it for the mod's streak type with the
 * configured streak lifetime. The other takes over the vanilla underwater particle, drops part of
 * them and gives the rest a velocity taken from the local water motion.
 */
package com.lanririo.windswept.client;

import com.lanririo.windswept.FlowTier;
import com.lanririo.windswept.WaterMotion;
import com.lanririo.windswept.Windswept;
import com.lanririo.windswept.WindsweptConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * A short-lived, frictionless flow streak. Used both for wind streaks and
 * (via {@link UnderwaterProvider}) for drift of the vanilla underwater particle.
 */
public class StreakParticle extends SingleQuadParticle {
    protected StreakParticle(final ClientLevel level, final double x, final double y, final double z,
                             final double xd, final double yd, final double zd, final SpriteSet sprites,
                             final int lifetime) {
        // Zero velocity goes to the superclass and the given velocity is assigned to xd/yd/zd
        // afterwards, so the particle moves exactly as the caller asked.
        super(level, x, y, z, 0.0, 0.0, 0.0, sprites.first());
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // With friction 1 the velocity is multiplied by 1 each tick, so speed never decays, and
        // with hasPhysics off the particle passes through blocks.
        this.friction = 1.0F;
        this.gravity = 0.0F;
        this.hasPhysics = false;
        final WindsweptConfig config = Windswept.config();
        // Clamped so a zero or negative configured lifetime still gives a particle that lives one
        // tick.
        this.lifetime = Math.max(1, lifetime);
        // Streaks in water and in air use separate configured scales.
        final boolean inWater = level.getFluidState(BlockPos.containing(x, y, z)).is(FluidTags.WATER);
        this.scale(inWater ? config.streakParticleScale : config.airParticleScale);
        // The colour is read as 0xRRGGBB; for 0x80C0FF the channels become 128/255, 192/255 and
        // 255/255, and any bits above the red byte are ignored.
        final int colour = config.streakColour;
        this.setColor(
            ((colour >> 16) & 0xFF) / 255.0F,
            ((colour >> 8) & 0xFF) / 255.0F,
            (colour & 0xFF) / 255.0F);
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(final SimpleParticleType type, final ClientLevel level, final double x,
                                       final double y, final double z, final double xd, final double yd,
                                       final double zd, final RandomSource random) {
            return new StreakParticle(level, x, y, z, xd, yd, zd, this.sprites, Windswept.config().streakLifetime);
        }
    }

    /** Handles the vanilla {@code underwater} particle so it drifts with the local water motion. */
    public record UnderwaterProvider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(final SimpleParticleType type, final ClientLevel level, final double x,
                                       final double y, final double z, final double xd, final double yd,
                                       final double zd, final RandomSource random) {
            final WindsweptConfig config = Windswept.config();
            // Keeps a particle only when the roll is at most underwaterKeepFraction; returning
            // null spawns nothing, so a fraction of 0.3 keeps about three in ten.
            if (random.nextFloat() > config.underwaterKeepFraction) {
                return null;
            }
            // The velocity passed in by vanilla is ignored; drift comes only from the water at the
            // spawn point.
            final Vec3 drift = driftAt(level, x, y, z, config);
            return new StreakParticle(level, x, y, z, drift.x, drift.y, drift.z, this.sprites,
                config.underwaterDriftLifetime);
        }

        /** Water drift at a point; zero outside water or in still water. */
        private static Vec3 driftAt(final ClientLevel level, final double x, final double y, final double z,
                                    final WindsweptConfig config) {
            final BlockPos pos = BlockPos.containing(x, y, z);
            final FluidState fluid = level.getFluidState(pos);
            if (!fluid.is(FluidTags.WATER)) {
                return Vec3.ZERO;
            }
            final WaterMotion water = WaterMotion.at(level, pos, fluid, ClientWindState.windLevel(),
                ClientWindState.direction(), config);
            if (!water.isMoving()) {
                return Vec3.ZERO;
            }
            final FlowTier tier = FlowTier.of(water.visualLevel(), config);
            // Uses the same tier speeds as the surface flecks, so underwater drift and surface
            // flecks move at the same rate within a tier.
            final double speed = switch (tier) {
                case SLOW -> config.slowStreakSpeed;
                case MEDIUM -> config.mediumStreakSpeed;
                case RUSHING -> config.rushingStreakSpeed;
                case STILL -> 0.0;
            };
            // Normalizing keeps only the flow direction, and the magnitude is the tier speed times
            // streakTravel, so 0.04 times 2 gives 0.08 blocks per tick.
            return water.velocity().normalize().scale(speed * config.streakTravel);
        }
    }
}
