// Plain stand-in for Minecraft's ServerLevel: a level with a seed, a clock, its entities and its server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();
    /** Overworld ticks; the host adds one each tick. */
    public long clock;
    private final long seed;
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long seed) {
        this.server = server;
        this.seed = seed;
    }

    public long getSeed() { return seed; }
    public long getOverworldClockTime() { return clock; }
    public Iterable<Entity> getAllEntities() { return entities; }
    public MinecraftServer getServer() { return server; }
}
