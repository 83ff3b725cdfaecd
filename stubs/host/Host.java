// Plain stand-in for the game: loads the mod from fabric.mod.json, builds one scene and plays it from standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanririo.windswept.client.ClientWindState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

/**
 * The scene, open sky unless said: a shallow river at y 64 flowing toward +x, roofed from x 16 on,
 * fed at x -8 by a waterfall; a still pool five deep at x 0-3, z 6-9; the player standing in the
 * river with an item, a fish, a land mob, an empty boat and a boat that a second player rides.
 */
public final class Host {
    /** Where the player stands in the river. */
    public static final Vec3 IN_RIVER = new Vec3(2.5, 64.0, 1.5);
    private static final long SEED = 20261217L;
    private static final BlockState STONE = new BlockState(false, FluidState.EMPTY);
    private static final EntityType BOAT = new EntityType("boat", MobCategory.MISC, 0.5);

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server, SEED);
    public final ClientLevel clientLevel = new ClientLevel();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerPlayer player = new ServerPlayer(level, IN_RIVER);
    public final LocalPlayer localPlayer = new LocalPlayer(clientLevel, player.position());
    public final ItemEntity item = new ItemEntity(level, new Vec3(4.5, 64.0, 0.5));
    public final LivingEntity fish = new LivingEntity(
            new EntityType("cod", MobCategory.WATER_AMBIENT, 0.2), level, new Vec3(6.5, 64.0, 1.5));
    public final LivingEntity mob = new LivingEntity(
            new EntityType("zombie", MobCategory.MONSTER, 1.74), level, new Vec3(8.5, 64.0, 0.5));
    public final Entity boat = new Entity(BOAT, level, new Vec3(10.5, 64.0, 1.5));
    public final Entity riddenBoat = new Entity(BOAT, level, new Vec3(12.5, 64.0, 1.5));
    public final ServerPlayer rider = new ServerPlayer(level, riddenBoat.position());
    /** Operator level of the player; {@code deop} takes it to 0. */
    public int permission = 4;
    private final Consumer<String> out;

    public Host(Consumer<String> out) throws IOException, ReflectiveOperationException {
        this.out = out;
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(
                Host.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        // The registry access is passed as null and the environment is fixed to INTEGRATED,
        // whereas Fabric API hands command handlers a real CommandBuildContext.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, Commands.CommandSelection.INTEGRATED);

        buildScene(level);
        buildScene(clientLevel);
        rider.startRiding(riddenBoat);
        level.entities.addAll(List.of(player, item, fish, mob, boat, riddenBoat, rider));
        Minecraft.getInstance().level = clientLevel;
        Minecraft.getInstance().player = localPlayer;
        server.players.add(player);
        // The packet sender is null here, whereas Fabric API gives join handlers a working
        // PacketSender.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Host host = new Host(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.run(line.trim());
        }
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static void buildScene(Level level) {
        BlockState river = new BlockState(false, FluidState.water(7, false, new Vec3(1.0, 0.0, 0.0)));
        for (int x = -8; x <= 23; x++) {
            for (int z = 0; z <= 2; z++) {
                level.setBlock(new BlockPos(x, 64, z), river);
                if (x >= 16) level.setBlock(new BlockPos(x, 66, z), STONE);
            }
        }
        BlockState waterfall = new BlockState(false, FluidState.water(8, true, new Vec3(0.0, -1.0, 0.0)));
        for (int y = 65; y <= 68; y++) level.setBlock(new BlockPos(-8, y, 1), waterfall);
        BlockState still = new BlockState(false, FluidState.water(8, false, Vec3.ZERO));
        for (int x = 0; x <= 3; x++) {
            for (int z = 6; z <= 9; z++) {
                for (int y = 60; y <= 64; y++) level.setBlock(new BlockPos(x, y, z), still);
            }
        }
    }

    /** One line of input: a command, or one of the host's own words. */
    public void run(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "weather" -> {
                    level.raining = !words[1].equals("clear");
                    level.thundering = words[1].equals("thunder");
                }
                case "tp" -> {
                    Vec3 to = new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    player.setPos(to);
                    localPlayer.setPos(to);
                }
                case "sneak" -> player.shiftKeyDown = localPlayer.shiftKeyDown = words[1].equals("on");
                case "deop" -> permission = 0;
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("not a command");
                    command(line.substring(1));
                }
            }
        } catch (CommandSyntaxException e) {
            out.accept("Error: " + e.getMessage());
        } catch (RuntimeException e) {
            out.accept("Unreadable line (tick N, weather clear|rain|thunder, tp X Y Z, sneak on|off, deop, /...): " + e.getMessage());
        }
    }

    /** Runs a command as the player; returns the command's result. */
    public int command(String input) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(
                level, player.position(), player, permission, message -> out.accept(message.getString()));
        return dispatcher.execute(input, source);
    }

    /** Runs the ticks, then prints what moved and what spawned. */
    public void tick(int ticks) {
        clientLevel.particles.clear();
        RandomSource random = clientLevel.getRandom();
        for (int i = 0; i < ticks; i++) {
            // Each server level tick is followed at once by a client tick on the same thread, with
            // no network delay between them.
            ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
            level.clock++;
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
            // The game's own bubbles, at a few random water spots near the player.
            for (int attempt = 0; attempt < 3; attempt++) {
                Vec3 at = localPlayer.position().add(
                        random.nextDouble() * 12 - 6, random.nextDouble() * 4 - 2, random.nextDouble() * 12 - 6);
                if (clientLevel.getFluidState(BlockPos.containing(at)).is(FluidTags.WATER)) {
                    clientLevel.addParticle(ParticleTypes.UNDERWATER, at.x, at.y, at.z, 0.0, 0.0, 0.0);
                }
            }
            // In the game the server learns the player's motion from movement packets; here the
            // server player just takes the client player's velocity after each tick.
            player.setDeltaMovement(localPlayer.getDeltaMovement());
        }
        for (Entity entity : level.entities) {
            out.accept("  " + entity.getType().id() + " at " + entity.position() + ": velocity " + entity.getDeltaMovement());
        }
        out.accept("  local player: velocity " + localPlayer.getDeltaMovement());
        out.accept("  client wind: " + ClientWindState.windLevel() + " toward " + ClientWindState.direction());
        Map<SimpleParticleType, List<Particle>> byType = new LinkedHashMap<>();
        for (ClientLevel.Spawned spawned : clientLevel.particles) {
            byType.computeIfAbsent(spawned.type(), type -> new ArrayList<>()).add(spawned.particle());
        }
        byType.forEach((type, particles) -> out.accept("  particles " + BuiltInRegistries.PARTICLE_TYPE.getKey(type)
                + ": " + particles.size() + ", one moving " + new Vec3(particles.get(0).xd, particles.get(0).yd, particles.get(0).zd)));
    }
}
