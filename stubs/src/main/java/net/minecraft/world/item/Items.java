// Stand-in for Minecraft's net.minecraft.world.item.Items: the items the mod names, under their real ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = register("air");
    public static final Item f_42418_ = register("netherite_ingot");
    public static final Item f_42585_ = register("blaze_rod");
    public static final Item f_42686_ = register("nether_star");

    static {
        // Only these two blocks get items here, while the game registers an item for most blocks.
        register(Blocks.f_50058_);
        register(Blocks.f_50330_);
    }

    private static Item register(String id) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    private static void register(Block block) {
        ForgeRegistries.ITEMS.register(ForgeRegistries.BLOCKS.getKey(block), new Item(new Item.Properties()));
    }
}
