// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, its ticks and frames, and the integrated server it starts.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft extends BlockableEventLoop {
    private static final List<String> OVERLAYS = List.of("hotbar", "crosshair", "player_health", "armor_level", "food_level", "experience_bar", "chat_panel");
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ResourceManager resourceManager = Minecraft::openAsset;
    private MinecraftServer server;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    public TextureManager m_91097_() { return textureManager; }

    public ResourceManager m_91098_() { return resourceManager; }

    /**
     * Never paused in this stub, whereas the game pauses a singleplayer world while a pausing
     * screen is open.
     */
    public boolean m_91104_() { return false; }

    public Window m_91268_() { return window; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public RenderTarget m_91385_() { return mainRenderTarget; }

    public MinecraftServer getSingleplayerServer() { return server; }

    private static InputStream openAsset(ResourceLocation location) throws FileNotFoundException {
        InputStream in = Minecraft.class.getClassLoader().getResourceAsStream("assets/" + location.namespace() + "/" + location.path());
        if (in == null) throw new FileNotFoundException(location.toString());
        return in;
    }

    /** Starts the integrated server and joins it with one player at (0.5, 64, 0.5), looking down at the ground ahead. */
    public ServerPlayer startIntegratedServer() {
        server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.setPos(0.5, 64, 0.5);
        player.permissionLevel = 4;
        server.m_6846_().players.add(player);
        server.overworld().entities.add(player);
        f_91073_ = new ClientLevel(server.overworld());
        f_91074_ = new LocalPlayer(f_91073_);
        f_91073_.entities.add(f_91074_);
        f_91074_.syncFrom(player);
        f_91074_.m_146926_(45);
        return player;
    }

    /** One game tick, then one rendered frame. */
    public void tick() {
        runAllTasks();
        ServerPlayer player = server.m_6846_().players.get(0);
        player.m_146922_(f_91074_.m_146908_());
        player.m_146926_(f_91074_.m_146909_());
        f_91074_.syncFrom(player);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        server.tick();
        f_91073_.gameTime = server.overworld().m_46467_();
        frame();
    }

    /** Renders the level stages, then each vanilla overlay unless its Pre event is cancelled, then the whole GUI's Post event. */
    public void frame() {
        runAllTasks();
        f_91063_.m_109153_().setup(f_91074_);
        Tesselator.m_85913_().draws.clear();
        System.out.println("frame");
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(), 0));
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_WEATHER, new PoseStack(), 0));
        GuiGraphics graphics = new GuiGraphics();
        for (String name : OVERLAYS) {
            NamedGuiOverlay overlay = new NamedGuiOverlay(new ResourceLocation("minecraft", name));
            boolean hidden = MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(overlay));
            System.out.println("overlay " + overlay.id() + (hidden ? " hidden" : " drawn"));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, 0));
    }

    public void resize(int width, int height) {
        window.setSize(width, height);
        mainRenderTarget.width = width;
        mainRenderTarget.height = height;
        // Posted even with no screen open; in the game, the Init events come only from
        // re-initialising an open screen.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post());
    }
}
