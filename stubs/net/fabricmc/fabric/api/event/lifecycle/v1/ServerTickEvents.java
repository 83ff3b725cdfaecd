// Plain stand-in for Fabric API's ServerTickEvents: the end of each level tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    public static final Event<EndLevelTick> END_LEVEL_TICK =
            new Event<>(handlers -> level -> handlers.forEach(handler -> handler.onEndTick(level)));

    private ServerTickEvents() {}

    public interface EndLevelTick {
        void onEndTick(ServerLevel level);
    }
}
