/*
 * Creates a deferred item register in the mod's namespace holding one entry, orbital_gun, which is
 * built by OrbitalGun's constructor. register must be given the mod event bus for the entry to be
 * added when the item registry fires.
 */
package fr.mivadex.orbital.common.init;

import fr.mivadex.orbital.Orbital;
import fr.mivadex.orbital.common.items.OrbitalGun;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class OrbitalItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Orbital.MODID);

    public static final RegistryObject<Item> ORBITAL_GUN = ITEMS.register( "orbital_gun", OrbitalGun::new);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
