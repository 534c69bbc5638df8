// Stand-in for Minecraft's net.minecraft.world.item.Item (with Forge's damageItem hook).
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    public Item(Properties properties) {}

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** Forge's hook: returns the damage to apply, and damages nothing itself. */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        return amount;
    }

    @Override
    public Item asItem() { return this; }

    /**
     * Each setter ignores its argument, so stack size, rarity, durability and repair settings have
     * no effect here.
     */
    public static class Properties {
        public Properties m_41487_(int maxStackSize) { return this; }

        public Properties m_41497_(Rarity rarity) { return this; }

        public Properties m_41503_(int maxDamage) { return this; }

        public Properties setNoRepair() { return this; }
    }
}
