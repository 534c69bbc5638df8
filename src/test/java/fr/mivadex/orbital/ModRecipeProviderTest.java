/*
 * Runs data generation in a separate JVM on the test's own classpath, writing into a temporary
 * folder. It then checks the orbital_gun shaped recipe and the advancement that unlocks it, field
 * by field, and compares both byte for byte with the committed copies.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModRecipeProviderTest {

    @Test
    void dataGenerationWritesTheGunsRecipeAndItsUnlockAdvancement(@TempDir Path output) throws Exception {
        // Starts the generator's own main method in a child java process, with inheritIO so its
        // log shows in the test output; its exit code must be 0 before any file is read.
        Process data = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.data.Main", "--output", output.toString()).inheritIO().start();
        assertEquals(0, data.waitFor());
        String recipePath = "data/orbital/recipes/orbital_gun.json";
        String advancementPath = "data/orbital/advancements/recipes/misc/orbital_gun.json";
        JsonObject recipe = JsonParser.parseString(Files.readString(output.resolve(recipePath))).getAsJsonObject();
        assertEquals("minecraft:crafting_shaped", recipe.get("type").getAsString());
        assertEquals("misc", recipe.get("category").getAsString());
        // There are three rows: " NG" puts netherite top-middle and glass top-right, "RSN" is
        // redstone block, nether star, netherite, and "BN " is blaze rod then netherite, so
        // netherite fills three slots.
        assertEquals("[\" NG\",\"RSN\",\"BN \"]", recipe.get("pattern").toString());
        assertEquals("{\"B\":{\"item\":\"minecraft:blaze_rod\"},\"G\":{\"item\":\"minecraft:glass\"},\"N\":{\"item\":\"minecraft:netherite_ingot\"},"
                + "\"R\":{\"item\":\"minecraft:redstone_block\"},\"S\":{\"item\":\"minecraft:nether_star\"}}", recipe.get("key").toString());
        assertEquals("{\"item\":\"orbital:orbital_gun\"}", recipe.get("result").toString());
        JsonObject advancement = JsonParser.parseString(Files.readString(output.resolve(advancementPath))).getAsJsonObject();
        assertEquals("{\"conditions\":{\"items\":[{\"items\":[\"minecraft:netherite_ingot\"]}]},\"trigger\":\"minecraft:inventory_changed\"}",
                advancement.getAsJsonObject("criteria").get("has_netherite_ingot").toString());
        assertEquals("[[\"has_netherite_ingot\",\"has_the_recipe\"]]", advancement.get("requirements").toString());
        // Because the fresh output must equal the files under src/generated/resources, any change
        // to the recipe provider also requires regenerating and committing those files, or this
        // loop fails.
        for (String path : List.of(recipePath, advancementPath)) {
            assertEquals(Files.readString(Path.of("src/generated/resources", path)), Files.readString(output.resolve(path)), "the committed " + path);
        }
    }
}
