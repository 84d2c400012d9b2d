// Stand-in for Minecraft's text component: a literal, or a key looked up in the en_us language files.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record Component(String text, boolean translate, List<Object> args) {
    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();

    public static Component literal(String text) {
        return new Component(text, false, List.of());
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, List.of(args));
    }

    /** A key "kind.namespace.name" is looked up in assets/namespace/lang/en_us.json; a missing key stays as it is. */
    public String getString() {
        if (!translate) {
            return text;
        }
        String[] parts = text.split("\\.");
        // Reads only the file of the key's second dot part; the game merges every namespace's file
        // into one table.
        JsonObject language = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", Component::load);
        // String.format takes any specifier; the game fills only %s slots.
        return language.has(text) ? String.format(language.get(text).getAsString(), args.toArray()) : text;
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
