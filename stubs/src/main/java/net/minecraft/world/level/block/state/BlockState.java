// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockState {
    /**
     * Only its block, with no properties such as facing or power.
     */
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public boolean m_60713_(Block other) { return block == other; }

    @Override
    public String toString() { return String.valueOf(ForgeRegistries.BLOCKS.getKey(block)); }
}
