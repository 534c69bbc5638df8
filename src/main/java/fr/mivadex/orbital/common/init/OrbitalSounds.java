/*
 * Declares the mod's two sound events, orbital_laser and tinnitus, in a deferred register.
 * register attaches that register to the mod event bus.
 */
package fr.mivadex.orbital.common.init;

import fr.mivadex.orbital.Orbital;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class OrbitalSounds {
	
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, Orbital.MODID);
    
    public static final RegistryObject<SoundEvent> ORBITAL_LASER = registerSoundEvents("orbital_laser");
    public static final RegistryObject<SoundEvent> TINNITUS = registerSoundEvents("tinnitus");
    
    /**
     * Each sound's id is the given name inside the mod's namespace, taken from
     * Orbital.modResource. The supplier runs when the registry fires, not when this class loads.
     */
    private static RegistryObject<SoundEvent> registerSoundEvents(String name) {
    	return SOUND_EVENTS.register(name, ()
    			-> SoundEvent.m_262824_(Orbital.modResource(name)));
    }

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
    
}
