// Plain stand-in for Fabric API's ParticleProviderRegistry: a provider per particle type, built with its sprites.
package net.fabricmc.fabric.api.client.particle.v1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();
    /** The game's own particles are drawn from its atlas, which this host does not have. */
    private static final Identifier BLANK = Identifier.fromNamespaceAndPath("minecraft", "blank");

    private final Map<SimpleParticleType, ParticleProvider<SimpleParticleType>> providers = new HashMap<>();

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public void register(SimpleParticleType type, PendingParticleFactory<SimpleParticleType> factory) {
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) throw new IllegalStateException("Particle type is not registered");
        // The factory runs at once, with sprites found on the classpath, whereas Fabric API calls
        // it only when the client loads its particle resources.
        providers.put(type, factory.create(sprites(id)));
    }

    public ParticleProvider<SimpleParticleType> provider(SimpleParticleType type) {
        return providers.get(type);
    }

    /** A mod particle's sprites come from {@code assets/<namespace>/particles/<path>.json} and the texture it lists. */
    private static SpriteSet sprites(Identifier id) {
        if (id.namespace().equals("minecraft")) return () -> BLANK;
        String definition = "assets/" + id.namespace() + "/particles/" + id.path() + ".json";
        Identifier texture;
        try (InputStream in = resource(definition).openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            texture = Identifier.tryParse(JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonArray("textures").get(0).getAsString());
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + definition, e);
        }
        // This only checks that the texture file exists, failing at registration if it does not;
        // the image itself is not loaded.
        resource("assets/" + texture.namespace() + "/textures/particle/" + texture.path() + ".png");
        return () -> texture;
    }

    private static URL resource(String path) {
        URL url = ParticleProviderRegistry.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalStateException("Missing " + path);
        return url;
    }

    public interface PendingParticleFactory<T> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
