/*
 * Runs the client tick handlers and particle providers through the host and inspects the local
 * player's motion and the particles recorded on the client level. Minecraft.getInstance().player
 * picks which entity the client handler pushes, and the paused flag stops it. Motion is not
 * cleared between ticks, so pushes add up. spawned() keeps particles of one type in spawn order.
 * The order matters where a test picks particles by index.
 */
package com.lanririo.windswept.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.lanririo.windswept.HostTest;
import com.lanririo.windswept.WindPayload;
import com.lanririo.windswept.Windswept;
import com.lanririo.windswept.WindsweptParticles;

import host.Host;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.phys.Vec3;

/** The client tick handlers and particle providers that WindsweptClient registers, run by the host. */
class ClientTest extends HostTest {
    /**
     * Keeps spawn order, which the index lookups in later tests depend on.
     */
    private static List<Particle> spawned(SimpleParticleType type) {
        return host.clientLevel.particles.stream()
                .filter(spawned -> spawned.type() == type).map(ClientLevel.Spawned::particle).toList();
    }

    @Test
    void localPlayerIsPushedEachTickButNotWhilePaused() {
        host.tick(1);
        Vec3 push = host.localPlayer.getDeltaMovement();
        assertTrue(push.x > 0.0);
        host.tick(1);
        // A second tick adds the same push again, giving twice the first; the paused tick below
        // adds nothing.
        assertEquals(2 * push.x, host.localPlayer.getDeltaMovement().x, 1.0e-9);

        Minecraft.getInstance().paused = true;
        host.tick(1);
        assertEquals(2 * push.x, host.localPlayer.getDeltaMovement().x, 1.0e-9);
    }

    @Test
    void sneakingKeepsOnlyTheUnresistedShare() {
        host.tick(1);
        double push = host.localPlayer.getDeltaMovement().x;
        // Motion is zeroed so the sneaking tick's push is measured alone.
        host.localPlayer.setDeltaMovement(Vec3.ZERO);
        host.run("sneak on");
        host.tick(1);
        // Worked example: with a sneakResistance of 0.75, a push of 0.04 keeps 0.04 × 0.25 = 0.01.
        assertEquals(push * (1.0 - Windswept.config().sneakResistance), host.localPlayer.getDeltaMovement().x, 1.0e-9);
    }

    @Test
    void aRiddenVehicleTakesThePushInsteadOfItsRider() {
        Entity boat = new Entity(new EntityType("boat", MobCategory.MISC, 0.5), host.clientLevel, Host.IN_RIVER);
        LocalPlayer rider = new LocalPlayer(host.clientLevel, Host.IN_RIVER);
        rider.startRiding(boat);
        // The rider becomes the client's player, so the handler has to pass the push on to the
        // vehicle it is riding.
        Minecraft.getInstance().player = rider;
        host.tick(1);
        assertTrue(boat.getDeltaMovement().x > 0.0);
        assertEquals(0.0, rider.getDeltaMovement().lengthSqr());
    }

    @Test
    void flecksRideTheSurfaceAndStreaksTheWind() {
        // Density 1 for slow water, which the river's flow 7 falls in, so 20 ticks give particles
        // to check.
        Windswept.config().slowVisualDensity = 1.0f;
        host.tick(20);

        List<Particle> flecks = spawned(ParticleTypes.SPLASH);
        assertFalse(flecks.isEmpty());
        for (Particle fleck : flecks) {
            // Just above the water's height: 7 in the river, 8 in the pool, out of 9.
            int amount = host.clientLevel.getFluidState(BlockPos.containing(fleck.x, 64.0, fleck.z)).getAmount();
            // Worked: in the river amount 7 gives 64 + 7/9 + 0.05 ≈ 64.828.
            assertEquals(64 + amount / 9.0f + 0.05, fleck.y, 1.0e-6);
            assertTrue(fleck.xd > 0.0);
        }
        List<Particle> streaks = spawned(WindsweptParticles.STREAK);
        assertFalse(streaks.isEmpty());
        Vec3 wind = ClientWindState.direction();
        for (Particle streak : streaks) {
            // The dot product with the wind direction is the streak's speed along the wind,
            // expected to equal slowStreakSpeed.
            assertEquals(Windswept.config().slowStreakSpeed, streak.xd * wind.x + streak.zd * wind.z, 1.0e-6);
        }
    }

    @Test
    void noVisualsWhenSwitchedOffOrWithTheEyesUnderWater() {
        Windswept.config().slowVisualDensity = 1.0f;
        Windswept.config().showVisuals = false;
        host.tick(20);
        assertTrue(spawned(ParticleTypes.SPLASH).isEmpty() && spawned(WindsweptParticles.STREAK).isEmpty());

        Windswept.config().showVisuals = true;
        // Teleports into the pool at y 60.2, low enough that the player's eyes are in water.
        host.run("tp 1.5 60.2 7.5");
        host.tick(20);
        assertTrue(spawned(ParticleTypes.SPLASH).isEmpty() && spawned(WindsweptParticles.STREAK).isEmpty());
    }

    @Test
    void streakProviderMakesTranslucentTintedStreaks() {
        host.clientLevel.addParticle(WindsweptParticles.STREAK, 2.5, 64.5, 1.5, 0.1, 0.0, 0.0);
        host.clientLevel.addParticle(WindsweptParticles.STREAK, 2.5, 70.5, 1.5, 0.1, 0.0, 0.0);
        // Spawned directly through the provider rather than by a tick; index 0 is the one in the
        // river, index 1 the one in air.
        StreakParticle inWater = (StreakParticle) spawned(WindsweptParticles.STREAK).get(0);
        StreakParticle inAir = (StreakParticle) spawned(WindsweptParticles.STREAK).get(1);

        assertEquals(Identifier.fromNamespaceAndPath("windswept_waters", "streak"), inWater.sprite);
        assertEquals(300, inWater.lifetime);
        assertEquals(0.6f, inWater.quadSize);
        // Streaks in water are drawn larger, 0.6 against 0.4 in air.
        assertEquals(0.4f, inAir.quadSize);
        assertEquals(0x66 / 255.0f, inWater.rCol);
        assertEquals(0xB3 / 255.0f, inWater.bCol);
        assertEquals(SingleQuadParticle.Layer.TRANSLUCENT, inWater.getLayer());
        assertEquals(0.1, inWater.xd);
        // Friction 1.0 keeps the given velocity from decaying each tick.
        assertEquals(1.0f, inWater.friction);
    }

    @Test
    void underwaterParticlesAreThinnedAndDriftWithMovingWaterOnly() {
        for (int i = 0; i < 1000; i++) {
            // A thousand identical spawns; the 700 to 800 band leaves room for the random
            // thinning.
            host.clientLevel.addParticle(ParticleTypes.UNDERWATER, 2.5, 64.5, 1.5, 0.0, 0.0, 0.0);
        }
        List<Particle> kept = spawned(ParticleTypes.UNDERWATER);
        assertTrue(kept.size() > 700 && kept.size() < 800, "kept " + kept.size());
        assertEquals(120, kept.get(0).lifetime);
        // Kept particles live 120 ticks and drift +x with the river.
        assertTrue(kept.get(0).xd > 0.0);

        // With no wind the pool is still.
        ClientWindState.accept(new WindPayload(0, 0.0f));
        // Keep fraction 1 makes sure this spawn is kept, so it sits right after the earlier ones
        // at index kept.size().
        Windswept.config().underwaterKeepFraction = 1.0f;
        host.clientLevel.addParticle(ParticleTypes.UNDERWATER, 1.5, 62.5, 7.5, 0.0, 0.0, 0.0);
        Particle still = spawned(ParticleTypes.UNDERWATER).get(kept.size());
        assertEquals(0.0, still.xd);
        assertEquals(0.0, still.zd);
    }
}
