// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.level.Explosion;

public class DamageSources {
    /**
     * The explosion is ignored here, whereas the game's source also carries the entities behind
     * it.
     */
    public DamageSource m_269093_(Explosion explosion) { return new DamageSource("explosion"); }
}
