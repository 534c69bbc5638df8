// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod and the flat world use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only five blocks are registered here, far fewer than the game's.
 */
public class Blocks {
    public static final Block f_50016_ = register("air");
    public static final Block STONE = register("stone");
    public static final Block f_50058_ = register("glass");
    public static final Block f_50330_ = register("redstone_block");
    public static final Block f_50752_ = register("bedrock");

    private static Block register(String id) {
        Block block = new Block();
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
