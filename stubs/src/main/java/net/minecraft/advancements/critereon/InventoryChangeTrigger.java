// Stand-in for Minecraft's net.minecraft.advancements.critereon.InventoryChangeTrigger.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class InventoryChangeTrigger {
    public static class TriggerInstance implements CriterionTriggerInstance {
        private final Item item;

        public TriggerInstance(Item item) {
            this.item = item;
        }

        @Override
        public JsonObject serializeToJson() {
            JsonArray ids = new JsonArray();
            ids.add(ForgeRegistries.ITEMS.getKey(item).toString());
            JsonObject predicate = new JsonObject();
            predicate.add("items", ids);
            JsonArray items = new JsonArray();
            items.add(predicate);
            JsonObject conditions = new JsonObject();
            conditions.add("items", items);
            JsonObject criterion = new JsonObject();
            criterion.add("conditions", conditions);
            criterion.addProperty("trigger", "minecraft:inventory_changed");
            return criterion;
        }
    }
}
