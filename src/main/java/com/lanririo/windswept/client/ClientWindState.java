package com.lanririo.windswept.client;

import com.lanririo.windswept.WindPayload;

import net.minecraft.world.phys.Vec3;

/** The wind reaching this client, synced down from the server. */
public final class ClientWindState {
    /**
     * Static state shared by the physics tick, the visuals tick and the underwater particle
     * provider. It stays at level zero until the first packet arrives.
     */
    private static int windLevel;

    /** Direction of the wind; zero until a packet arrives. */
    private static Vec3 direction = Vec3.ZERO;

    private ClientWindState() {}

    /** Replaces the synced state with a freshly received packet. */
    public static void accept(final WindPayload payload) {
        windLevel = payload.windLevel();
        direction = payload.direction();
    }

    public static int windLevel() {
        return windLevel;
    }

    public static Vec3 direction() {
        return direction;
    }
}
