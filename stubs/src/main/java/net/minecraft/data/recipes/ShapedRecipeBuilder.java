// Stand-in for Minecraft's net.minecraft.data.recipes.ShapedRecipeBuilder: checks the recipe as the game does and builds its json.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Item> key = new LinkedHashMap<>();
    private final Map<String, CriterionTriggerInstance> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public static ShapedRecipeBuilder m_246608_(RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    public ShapedRecipeBuilder m_126130_(String pattern) {
        if (!rows.isEmpty() && pattern.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(pattern);
        return this;
    }

    /**
     * Takes a single item; the game also takes tags and other ingredients.
     */
    public ShapedRecipeBuilder m_126127_(Character symbol, ItemLike item) {
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        if (symbol == ' ') throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
        key.put(symbol, item.asItem());
        return this;
    }

    public ShapedRecipeBuilder m_126132_(String name, CriterionTriggerInstance trigger) {
        criteria.put(name, trigger);
        return this;
    }

    public void m_176498_(Consumer<FinishedRecipe> writer) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(result);
        // Unlike the game, an empty pattern or a one-by-one pattern is not rejected here.
        String symbols = String.join("", rows).replace(" ", "");
        for (char symbol : symbols.toCharArray()) {
            if (!key.containsKey(symbol)) throw new IllegalStateException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
        }
        if (key.keySet().stream().anyMatch(symbol -> symbols.indexOf(symbol) < 0)) throw new IllegalStateException("Ingredients are defined but not used in pattern for recipe " + id);
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);
        writer.accept(new FinishedRecipe() {
            @Override
            public JsonObject serializeRecipe() {
                JsonObject json = new JsonObject();
                json.addProperty("type", "minecraft:crafting_shaped");
                json.addProperty("category", category.getFolderName());
                JsonArray pattern = new JsonArray();
                rows.forEach(pattern::add);
                json.add("pattern", pattern);
                JsonObject keys = new JsonObject();
                key.forEach((symbol, item) -> keys.add(String.valueOf(symbol), itemJson(item, 1)));
                json.add("key", keys);
                json.add("result", itemJson(result, count));
                json.addProperty("show_notification", true);
                return json;
            }

            @Override
            public ResourceLocation getId() { return id; }

            @Override
            public JsonObject serializeAdvancement() {
                JsonObject unlocked = new JsonObject();
                unlocked.add("conditions", new JsonObject());
                unlocked.getAsJsonObject("conditions").addProperty("recipe", id.toString());
                unlocked.addProperty("trigger", "minecraft:recipe_unlocked");
                JsonObject allCriteria = new JsonObject();
                JsonArray requirement = new JsonArray();
                criteria.forEach((name, trigger) -> {
                    allCriteria.add(name, trigger.serializeToJson());
                    requirement.add(name);
                });
                allCriteria.add("has_the_recipe", unlocked);
                requirement.add("has_the_recipe");
                JsonArray requirements = new JsonArray();
                requirements.add(requirement);
                JsonObject rewards = new JsonObject();
                rewards.add("recipes", new JsonArray());
                rewards.getAsJsonArray("recipes").add(id.toString());
                JsonObject json = new JsonObject();
                json.addProperty("parent", "minecraft:recipes/root");
                json.add("criteria", allCriteria);
                json.add("requirements", requirements);
                json.add("rewards", rewards);
                json.addProperty("sends_telemetry_event", false);
                return json;
            }

            @Override
            public ResourceLocation getAdvancementId() {
                return new ResourceLocation(id.namespace(), "recipes/" + category.getFolderName() + "/" + id.path());
            }
        });
    }

    private static JsonObject itemJson(Item item, int count) {
        JsonObject json = new JsonObject();
        if (count > 1) json.addProperty("count", count);
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(item).toString());
        return json;
    }
}
