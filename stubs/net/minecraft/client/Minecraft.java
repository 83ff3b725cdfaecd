// Plain stand-in for Minecraft's client: its level, its player, and whether the game is paused.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    public boolean paused;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Runs the task on the game thread, which in this host is the only thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
