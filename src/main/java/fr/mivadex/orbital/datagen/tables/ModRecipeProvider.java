/*
 * Builds one shaped crafting recipe whose output is a single ORBITAL_GUN item, and hands it to the
 * writer that the data generator passes in.
 */
package fr.mivadex.orbital.datagen.tables;

import fr.mivadex.orbital.common.init.OrbitalItems;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;

public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder
{


    public ModRecipeProvider(PackOutput pOutput)
    {
	super(pOutput);
    }

    @Override
    protected void m_245200_(Consumer<FinishedRecipe> pWriter)
    {
	// Each character in the three pattern rows is bound to an item or block below, and spaces
	// leave slots empty: " NG", "RSN" and "BN " use N three times, so the recipe needs seven
	// inputs.
	ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, OrbitalItems.ORBITAL_GUN.get(), 1).m_126130_(" NG").m_126130_("RSN").m_126130_("BN ").m_126127_('N', Items.f_42418_).m_126127_('S', Items.f_42686_)
		.m_126127_('B', Items.f_42585_).m_126127_('R', Blocks.f_50330_).m_126127_('G', Blocks.f_50058_).m_126132_(m_176602_(Items.f_42418_), m_125977_(Items.f_42418_)).m_176498_(pWriter);

    }

}
