// Stand-in for Minecraft's net.minecraft.data.recipes.FinishedRecipe.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface FinishedRecipe {
    JsonObject serializeRecipe();

    ResourceLocation getId();

    JsonObject serializeAdvancement();

    ResourceLocation getAdvancementId();
}
