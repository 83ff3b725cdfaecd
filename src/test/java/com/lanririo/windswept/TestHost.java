package com.lanririo.windswept;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Starts the host, and with it the mod, on an empty game dir. Each test class runs in a JVM of its
 * own, so each starts it once.
 */
public final class TestHost {
    /** Every message the host printed, commands' replies included. */
    public static final List<String> OUTPUT = new ArrayList<>();

    private TestHost() {}

    public static Host start(Path gameDir) throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        return new Host(OUTPUT::add);
    }
}
