// Stand-in for Minecraft's net.minecraft.data.recipes.RecipeProvider: writes each recipe and its unlock advancement.
package net.minecraft.data.recipes;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class RecipeProvider implements DataProvider {
    private final PackOutput output;

    public RecipeProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public void run() throws IOException {
        List<FinishedRecipe> recipes = new ArrayList<>();
        m_245200_(recipes::add);
        // The game rejects two recipes with the same id; here the later one overwrites the earlier
        // file.
        for (FinishedRecipe recipe : recipes) {
            DataProvider.saveStable(recipe.serializeRecipe(), path(recipe.getId(), "recipes"));
            DataProvider.saveStable(recipe.serializeAdvancement(), path(recipe.getAdvancementId(), "advancements"));
        }
    }

    private Path path(ResourceLocation id, String kind) {
        return output.getOutputFolder().resolve("data/" + id.namespace() + "/" + kind + "/" + id.path() + ".json");
    }

    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

    protected static String m_176602_(ItemLike item) { return "has_" + ForgeRegistries.ITEMS.getKey(item.asItem()).path(); }

    protected static InventoryChangeTrigger.TriggerInstance m_125977_(ItemLike item) {
        return new InventoryChangeTrigger.TriggerInstance(item.asItem());
    }
}
