/*
 * Mod entry point: it loads the config, rebuilds FlowLevel's cave-biome list from it, and
 * registers the entity push and the wind broadcast on each level's end tick. The config lives in
 * one static field that every other class reads through config(), so a reload is seen on the next
 * call.
 */
package com.lanririo.windswept;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Windswept implements ModInitializer {
	public static final String MOD_ID = "windswept_waters";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Defaults hold until onInitialize loads the file.
	 */
	private static WindsweptConfig config = new WindsweptConfig();
	public static WindsweptConfig config() { return config; }

	/** Re-read the config file into this session. */
	public static void reloadConfig() {
		config = WindsweptConfig.load();
		// FlowLevel keeps its own parsed copy of caveBiomes, so it goes stale unless refreshed
		// after each load.
		FlowLevel.refreshCaveBiomes();
	}

	@Override
	public void onInitialize() {
		config = WindsweptConfig.load();
		FlowLevel.refreshCaveBiomes();

		// Push entities first, then send the wind to players.
		ServerTickEvents.END_LEVEL_TICK.register(CurrentEngine::tickLevel);
		ServerTickEvents.END_LEVEL_TICK.register(WindsweptNetwork::broadcastIfChanged);
		WindsweptNetwork.register();

		WindsweptParticles.register();
		WindsweptCommand.register();

		LOGGER.info(
				"Windswept Waters ready (wind rolls {}-{}, bands {}/{}/{})",
				config.windRollMin,
				config.windRollMax,
				config.slowMinLevel,
				config.mediumMinLevel,
				config.rushingMinLevel
		);
	}
}
