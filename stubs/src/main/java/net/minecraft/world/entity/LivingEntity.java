// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: 20 health and two hands.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0f;
    private ItemStack mainHand = new ItemStack(Items.AIR);
    private ItemStack offHand = new ItemStack(Items.AIR);

    public LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() { return health; }

    /**
     * Max is fixed at 20 here, while the game clamps to the max-health attribute.
     */
    public void setHealth(float health) { this.health = Math.max(0, Math.min(20.0f, health)); }

    @Override
    public boolean m_6084_() { return health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        // No armour, invulnerability time or death handling, unlike the game's hurt.
        setHealth(health - amount);
        return true;
    }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    public ItemStack m_21205_() { return mainHand; }

    public ItemStack m_21206_() { return offHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }
}
