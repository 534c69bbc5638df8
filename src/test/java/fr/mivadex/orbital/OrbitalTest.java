/*
 * Starts the game and checks what mod loading registers: the gun item, both sound events, the
 * orbital:main channel's four packet classes in order, and the orbitallaser command on the
 * integrated server. It also checks the vanilla items the gun recipe names.
 */
package fr.mivadex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.mivadex.orbital.common.items.OrbitalGun;
import fr.mivadex.orbital.common.networking.packets.ApplyLaserDamagePacket;
import fr.mivadex.orbital.common.networking.packets.FireOrbitalLaserPacket;
import fr.mivadex.orbital.common.networking.packets.SpawnOrbitalLaserPacket;
import fr.mivadex.orbital.common.networking.packets.TriggerOrbitalExplosionPacket;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class OrbitalTest {

    @Test
    void loadingRegistersTheGunTheSoundsTheChannelAndTheCommand() {
        Game.run();
        assertInstanceOf(OrbitalGun.class, ForgeRegistries.ITEMS.getValue(Orbital.modResource("orbital_gun")));
        for (String sound : List.of("orbital_laser", "tinnitus")) {
            assertEquals(Orbital.modResource(sound), ForgeRegistries.SOUND_EVENTS.getValue(Orbital.modResource(sound)).getLocation());
        }
        // The lists are compared in order, which fixes the order in which the four message classes
        // are registered on the channel.
        assertEquals(List.of(SpawnOrbitalLaserPacket.class, TriggerOrbitalExplosionPacket.class, ApplyLaserDamagePacket.class, FireOrbitalLaserPacket.class),
                List.copyOf(NetworkRegistry.channels.get(Orbital.modResource("main")).messages.keySet()));
        assertTrue(Minecraft.m_91087_().getSingleplayerServer().getCommands().getDispatcher().root.children.stream()
                .anyMatch(node -> node.name.equals("orbitallaser")));
        // Each item or block field the recipe uses is tied to its registry id, so choosing the
        // wrong field fails here as an id mismatch.
        Map<ItemLike, String> recipeItems = Map.of(Items.f_42418_, "netherite_ingot", Items.f_42686_, "nether_star",
                Items.f_42585_, "blaze_rod", Blocks.f_50330_, "redstone_block", Blocks.f_50058_, "glass");
        recipeItems.forEach((item, id) -> assertEquals(new ResourceLocation("minecraft", id), ForgeRegistries.ITEMS.getKey(item.asItem())));
    }
}
