// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: its messages print as [chat] or [actionbar].
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(Level level) {
        super(level);
    }

    /** The game shows § codes as colours, not as text, so they are left out. */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString().replaceAll("§.", ""));
    }
}
