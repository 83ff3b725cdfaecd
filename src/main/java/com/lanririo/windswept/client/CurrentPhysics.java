package com.lanririo.windswept.client;

import com.lanririo.windswept.CurrentEngine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Applies the wind push to the local player, or to the vehicle it rides,
 * every client tick, using the synced wind and {@link CurrentEngine}.
 */
public final class CurrentPhysics {
    private CurrentPhysics() {}

    public static void tick(final Minecraft minecraft) {
        final ClientLevel level = minecraft.level;
        final LocalPlayer player = minecraft.player;
        if (level == null || player == null || minecraft.isPaused()) {
            return;
        }
        // A ridden vehicle takes the push in place of the player, so a mounted player is moved
        // only through its mount.
        final Entity vehicle = player.getVehicle();
        final Entity target = vehicle != null ? vehicle : player;
        // This runs every unpaused client tick, so the push builds up per tick.
        CurrentEngine.applyTo(level, target, ClientWindState.windLevel(), ClientWindState.direction());
    }
}
