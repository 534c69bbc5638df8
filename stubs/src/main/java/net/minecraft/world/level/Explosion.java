// Stand-in for Minecraft's net.minecraft.world.level.Explosion (only passed as null by the mod).
package net.minecraft.world.level;

public class Explosion {}
