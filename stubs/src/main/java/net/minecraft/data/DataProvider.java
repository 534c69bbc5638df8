// Stand-in for Minecraft's net.minecraft.data.DataProvider: writes json as the game does, keys sorted with "type" and "parent" first.
package net.minecraft.data;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;

public interface DataProvider {
    Comparator<String> KEY_COMPARATOR = Comparator.comparingInt((String key) -> key.equals("type") ? 0 : key.equals("parent") ? 1 : 2)
            .thenComparing(Comparator.naturalOrder());

    void run() throws IOException;

    /**
     * This writes straight away and always, without the game's cached output or its hash check.
     */
    static void saveStable(JsonElement json, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(sorted(json)), StandardCharsets.UTF_8);
    }

    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonArray()) {
            json.getAsJsonArray().asList().replaceAll(DataProvider::sorted);
        } else if (json.isJsonObject()) {
            JsonObject sorted = new JsonObject();
            json.getAsJsonObject().entrySet().stream().sorted(Map.Entry.comparingByKey(KEY_COMPARATOR))
                    .forEach(entry -> sorted.add(entry.getKey(), sorted(entry.getValue())));
            return sorted;
        }
        return json;
    }
}
