package com.lanririo.windswept;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Server side of the wind broadcast. Registers the payload, pushes it to players as they join,
 * and re-broadcasts to everyone whenever the computed wind changes.
 */
public final class WindsweptNetwork {
    /** Last wind sent. Players only hear about it again when this changes, or on join. */
    private static int lastSentLevel = Integer.MIN_VALUE;
    /**
     * NaN never equals itself, so the first broadcastIfChanged always sends.
     */
    private static float lastSentHeading = Float.NaN;

    private WindsweptNetwork() {}

    public static void register() {
        // This must be registered before any send, whether on join or on broadcast.
        PayloadTypeRegistry.clientboundPlay().register(WindPayload.TYPE, WindPayload.CODEC);

        // A joining player gets the current wind directly; this does not update the last-sent
        // values.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerPlayNetworking.send(handler.getPlayer(),
                        current(handler.getPlayer().level())));
    }

    /** Re-send if the wind actually changed. */
    public static void broadcastIfChanged(ServerLevel level) {
        WindPayload payload = current(level);
        // Both values are compared exactly, so any change in heading triggers a resend.
        if (payload.windLevel() == lastSentLevel && payload.heading() == lastSentHeading) return;

        lastSentLevel = payload.windLevel();
        lastSentHeading = payload.heading();
        // Every player on the server is sent this, and the last-sent values are shared by all
        // levels.
        for (ServerPlayer player : PlayerLookup.all(level.getServer())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** The payload describing the current wind in this level; calm on a non-server level. */
    private static WindPayload current(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return new WindPayload(0, 0.0f);
        }
        return WindPayload.of(WindState.windFlowLevel(serverLevel), WindState.windDirection(serverLevel));
    }
}
