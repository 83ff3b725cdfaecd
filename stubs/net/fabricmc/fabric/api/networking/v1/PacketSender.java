// Plain stand-in for Fabric API's PacketSender: handed to join handlers; the mod sends through ServerPlayNetworking instead.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
