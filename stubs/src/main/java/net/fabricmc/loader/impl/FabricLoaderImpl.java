// Stand-in for Fabric Loader: reads fabric.mod.json, applies its mixin configs, then creates and calls its entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.MixinLauncher;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private Path gameDir = Path.of(".").toAbsolutePath().normalize();
    private final List<JsonObject> mods = new ArrayList<>();
    private boolean clientStarted;

    private FabricLoaderImpl() {}

    @Override public Path getGameDir() { return gameDir; }
    @Override public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Loads every fabric.mod.json on the class path into a game in gameDir: mixins first, then the main entrypoints. Once per JVM. */
    public static synchronized void launch(Path gameDir) {
        if (!INSTANCE.mods.isEmpty()) return;
        INSTANCE.gameDir = gameDir.toAbsolutePath();
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    INSTANCE.mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<String> mixinConfigs = new ArrayList<>();
        for (JsonObject mod : INSTANCE.mods) {
            // Only string entries are read; Fabric also accepts objects naming a config and an
            // environment, so client-only configs apply only on the client.
            if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(e -> mixinConfigs.add(e.getAsString()));
        }
        MixinLauncher.apply(mixinConfigs);
        for (ModInitializer init : entrypoints("main", ModInitializer.class)) init.onInitialize();
    }

    /** Calls the client entrypoints, where a client runs. Once per JVM. */
    public static synchronized void launchClient() {
        if (INSTANCE.clientStarted) return;
        INSTANCE.clientStarted = true;
        for (ClientModInitializer init : entrypoints("client", ClientModInitializer.class)) init.onInitializeClient();
    }

    private static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject mod : INSTANCE.mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            JsonArray list = entrypoints == null ? null : entrypoints.getAsJsonArray(key);
            if (list == null) continue;
            for (JsonElement e : list) {
                try {
                    // Each entry must name a class with a no-argument constructor; Fabric also
                    // takes Class::member references and objects naming an adapter.
                    result.add(type.cast(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Cannot create entrypoint " + e.getAsString(), ex);
                }
            }
        }
        return result;
    }
}
