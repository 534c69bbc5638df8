// Stand-in for Forge's net.minecraftforge.common.crafting.conditions.IConditionBuilder (none of its helpers is called).
package net.minecraftforge.common.crafting.conditions;

public interface IConditionBuilder {}
