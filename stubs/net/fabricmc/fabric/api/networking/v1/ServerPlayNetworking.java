// Plain stand-in for Fabric API's ServerPlayNetworking: encodes a payload and hands the bytes to the client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** The host runs one client, so every player's connection ends there. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        send(payload.type(), payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(CustomPacketPayload.Type<T> type, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        PayloadTypeRegistry.clientboundPlay().codec(type).encode(buf, (T) payload);
        ClientPlayNetworking.receive(type, buf);
    }
}
