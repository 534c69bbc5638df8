/*
 * Defines the orbital gun item, which has epic rarity and cannot be repaired. Using it on the
 * client side opens the targeting overlay. On the other side it calls damageItem with an amount of
 * 1. Both paths return the same result type holding the held stack.
 */
package fr.mivadex.orbital.common.items;

import fr.mivadex.orbital.client.gui.OrbitalTargetingOverlay;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class OrbitalGun extends Item {

    public OrbitalGun() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41503_(1).setNoRepair());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        if (level.f_46443_) {
            // DistExecutor runs the lambda only on the client distribution, so the client-only
            // overlay class is not loaded on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> OrbitalTargetingOverlay.open());
            return InteractionResultHolder.m_19090_(itemstack);
        }
        damageItem(itemstack, 1, player, null);
        return InteractionResultHolder.m_19090_(itemstack);
    }
}
