/*
 * Startup entry point for the orbital mod. The constructor registers sounds and items on the mod
 * event bus and hooks common setup. Common setup then queues packet registration through
 * enqueueWork. The nested ModForgeEvents class adds the laser command when the game bus fires
 * command registration. modResource builds ids in this mod's namespace.
 */
package fr.mivadex.orbital;

import com.mojang.logging.LogUtils;

import fr.mivadex.orbital.common.commands.OrbitalLaserCommand;
import fr.mivadex.orbital.common.init.OrbitalItems;
import fr.mivadex.orbital.common.init.OrbitalSounds;
import fr.mivadex.orbital.common.networking.OrbitalPackets;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(Orbital.MODID)
public class Orbital {
    public static final String MODID = "orbital";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Orbital( FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        // Enregistrez les sons ici
        OrbitalSounds.register(modEventBus);
        // Sounds are registered before items, and both happen before any setup event fires.
        OrbitalItems.register(modEventBus);
        modEventBus.addListener(this::commonSetup);

        // Enregistrez les événements Forge qui ne sont pas déjà dans la classe ModForgeEvents
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers packet registration to the main thread instead of the parallel setup
        // worker.
        event.enqueueWork(OrbitalPackets::register);
    }

    /**
     * Bound to the FORGE game bus, not the mod bus, because RegisterCommandsEvent is posted there.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ModForgeEvents {
        @SubscribeEvent
        public static void onCommandsRegister(RegisterCommandsEvent event) {
            OrbitalLaserCommand.register(event.getDispatcher());
            LOGGER.info("Orbital -> COMMANDS REGISTERED");
        }
    }

    /**
     * For example, "laser" gives orbital:laser.
     */
    public static ResourceLocation modResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
