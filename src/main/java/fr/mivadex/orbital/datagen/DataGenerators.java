/*
 * Listens for the mod bus's data-gathering event and adds the recipe provider, writing into the
 * generator's pack output. The provider runs only when event.includeServer() is true, since
 * recipes are server data.
 */
package fr.mivadex.orbital.datagen;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.datagen.tables.ModRecipeProvider;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Orbital.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DataGenerators {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        generator.addProvider(event.includeServer(), new ModRecipeProvider(generator.getPackOutput()));
    }
}
