// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, rotation, and movement that falls until it lands.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final Level level;
    private final RandomSource random = new RandomSource();
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement;
    private float yRot;
    private float xRot;
    public boolean f_19864_;

    public Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public Vec3 m_20182_() { return position; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    /**
     * Ignores partialTick and uses eye height 1.62 for every entity, while the game interpolates
     * and uses each type's own eye height.
     */
    public Vec3 m_20299_(float partialTick) { return position.m_82520_(0, 1.62, 0); }

    public Vec3 m_20252_(float partialTick) {
        float pitch = xRot * (float) (Math.PI / 180);
        float yaw = -yRot * (float) (Math.PI / 180);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public RandomSource m_217043_() { return random; }

    /**
     * Always true, while the game's entity stops being alive once removed.
     */
    public boolean m_6084_() { return true; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /**
     * A fixed 0.6 by 1.8 box for every entity, unlike the game's per-type size.
     */
    public AABB getBoundingBox() {
        return new AABB(m_20185_() - 0.3, m_20186_(), m_20189_() - 0.3, m_20185_() + 0.3, m_20186_() + 1.8, m_20189_() + 0.3);
    }

    /** Moves by the entity's motion, with drag and gravity, until it comes down onto a block. */
    public void tick() {
        if (deltaMovement == null) return;
        position = position.m_82549_(deltaMovement);
        if (deltaMovement.f_82480_ < 0 && !level.m_8055_(BlockPos.m_274446_(position)).m_60795_()) {
            setPos(position.f_82479_, Math.floor(position.f_82480_) + 1, position.f_82481_);
            deltaMovement = null;
        } else {
            deltaMovement = new Vec3(deltaMovement.f_82479_ * 0.91, (deltaMovement.f_82480_ - 0.08) * 0.98, deltaMovement.f_82481_ * 0.91);
        }
    }
}
