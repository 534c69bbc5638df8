// Stand-in for Minecraft's client start, net.minecraft.client.main.Main: starts the stand-in game and runs the player's actions, one a line.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static ServerPlayer player;

    /**
     * Here main drives the game from standard input; Minecraft's own Main parses launch options
     * and runs the game's render loop instead.
     */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        start();
        System.out.println("Ready: type an action a line (give, use, tick, frame, /orbitallaser, status, ...)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) act(line);
    }

    /** Starts the game once: the window, the mods, their shaders, the integrated server and its player. */
    public static synchronized void start() throws Exception {
        if (player != null) return;
        Minecraft minecraft = new Minecraft();
        ModLoader.load(Dist.CLIENT);
        try {
            ModLoader.postModEvent(new RegisterShadersEvent(minecraft.m_91098_()));
        } catch (RuntimeException e) {
            LogUtils.getLogger().error("could not reload shaders", e);
        }
        player = minecraft.startIntegratedServer();
    }

    /** Runs the actions in the started game and returns what it printed. */
    public static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) act(line);
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public static ServerPlayer player() { return player; }

    private static void act(String line) {
        String[] words = line.trim().split("\\s+");
        Minecraft minecraft = Minecraft.m_91087_();
        MinecraftServer server = minecraft.getSingleplayerServer();
        try {
            switch (words[0]) {
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.tryParse(words[1]));
                    if (item == null) throw new IllegalArgumentException("Unknown item: " + words[1]);
                    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                    minecraft.f_91074_.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
                }
                case "use" -> {
                    System.out.println("use client " + minecraft.f_91074_.m_21205_().m_41720_().m_7203_(minecraft.f_91073_, minecraft.f_91074_, InteractionHand.MAIN_HAND)
                            + " server " + player.m_21205_().m_41720_().m_7203_(server.overworld(), player, InteractionHand.MAIN_HAND));
                }
                case "tp" -> {
                    player.setPos(number(words[1]), number(words[2]), number(words[3]));
                    minecraft.f_91074_.syncFrom(player);
                }
                case "look" -> {
                    minecraft.f_91074_.m_146922_((float) number(words[1]));
                    minecraft.f_91074_.m_146926_((float) number(words[2]));
                }
                case "scroll" -> printInput("scroll", new InputEvent.MouseScrollingEvent(number(words[1])));
                case "click" -> printInput("click", new InputEvent.MouseButton.Pre(Integer.parseInt(words[1]), 1));
                case "key" -> printInput("key", new InputEvent.Key(Integer.parseInt(words[1]), 1));
                case "wait" -> Thread.sleep(Long.parseLong(words[1]));
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) minecraft.tick();
                }
                case "frame" -> minecraft.frame();
                case "resize" -> minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
                case "spawn" -> {
                    LivingEntity mob = new LivingEntity(server.overworld());
                    mob.setPos(number(words[1]), number(words[2]), number(words[3]));
                    server.overworld().entities.add(mob);
                    System.out.println("spawned mob " + (server.overworld().entities.size() - 1));
                }
                case "status" -> status(minecraft, server);
                case "block" -> System.out.println("block " + server.overworld().m_8055_(new BlockPos(
                        Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))));
                default -> {
                    if (!words[0].startsWith("/")) throw new IllegalArgumentException("Unknown action: " + words[0]);
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                }
            }
            minecraft.runAllTasks();
        } catch (InterruptedException | RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    private static double number(String word) { return Double.parseDouble(word); }

    private static void printInput(String name, InputEvent event) {
        System.out.println(name + (MinecraftForge.EVENT_BUS.post(event) ? " cancelled" : " passed"));
    }

    private static void status(Minecraft minecraft, MinecraftServer server) {
        System.out.printf(Locale.ROOT, "player %.2f %.2f %.2f rotation %.1f %.1f health %.1f holding %s%n", player.m_20185_(), player.m_20186_(),
                player.m_20189_(), minecraft.f_91074_.m_146908_(), minecraft.f_91074_.m_146909_(), player.getHealth(), ForgeRegistries.ITEMS.getKey(player.m_21205_().m_41720_()));
        for (int i = 0; i < server.overworld().entities.size(); i++) {
            Entity entity = server.overworld().entities.get(i);
            if (entity instanceof LivingEntity mob && !(entity instanceof ServerPlayer)) {
                System.out.printf(Locale.ROOT, "mob %d %.2f %.2f %.2f health %.1f%n", i, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.getHealth());
            }
        }
        System.out.println("time " + server.overworld().m_46467_());
        System.out.println("particles " + minecraft.f_91073_.particles);
    }
}
