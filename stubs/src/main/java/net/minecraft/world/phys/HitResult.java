// Stand-in for Minecraft's net.minecraft.world.phys.HitResult.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * Holds no hit location, unlike the game's.
     */
    private final Type type;

    protected HitResult(Type type) {
        this.type = type;
    }

    public Type m_6662_() { return type; }

    public enum Type { MISS, BLOCK, ENTITY }
}
