// Plain stand-in for Minecraft's MinecraftServer: the players who are on it.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();
}
