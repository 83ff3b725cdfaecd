/*
 * Sets up the client side at start-up: wind packets from the server update ClientWindState, and
 * the streak and vanilla underwater particle types get StreakParticle providers. At the end of
 * each client tick, the wind push handler is registered ahead of the visuals handler.
 */
package com.lanririo.windswept.client;

import com.lanririo.windswept.WindPayload;
import com.lanririo.windswept.WindsweptParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.core.particles.ParticleTypes;

public class WindsweptClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
            WindPayload.TYPE,
            (payload, context) -> context.client().execute(() -> ClientWindState.accept(payload)));
        ParticleProviderRegistry.getInstance().register(WindsweptParticles.STREAK, StreakParticle.Provider::new);
        // Replaces the provider for vanilla underwater particles, so each one goes through the
        // keep roll and the water drift.
        ParticleProviderRegistry.getInstance().register(ParticleTypes.UNDERWATER, StreakParticle.UnderwaterProvider::new);
        ClientTickEvents.END_CLIENT_TICK.register(CurrentPhysics::tick);
        ClientTickEvents.END_CLIENT_TICK.register(CurrentVisuals::tick);
    }
}
