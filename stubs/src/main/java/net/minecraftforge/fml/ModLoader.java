// Stand-in for Forge's mod loader (net.minecraftforge.fml.ModLoader): finds, constructs and wires the mods as FML does.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    public static Dist dist;
    private static final List<IEventBus> modBuses = new ArrayList<>();

    /** Loads every classpath root that holds META-INF/mods.toml, then fires the registry and common setup events. */
    public static void load(Dist side) throws IOException, ReflectiveOperationException {
        dist = side;
        Class.forName(Items.class.getName()); // the vanilla registries are filled before any mod loads
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String modId;
            try (InputStream in = toml.openStream()) {
                Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!m.find()) throw new IOException("No modId in " + toml);
                modId = m.group(1);
            }
            IEventBus modBus = new EventBus();
            modBuses.add(modBus);
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(toml)) classes.add(Class.forName(name, false, loader));
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modBus);
                    try {
                        type.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                    } catch (NoSuchMethodException e) {
                        type.getConstructor().newInstance();
                    }
                }
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(side)) {
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }
        // Fires one RegisterEvent in all, whereas Forge fires one per registry, each naming its
        // registry key.
        postModEvent(new RegisterEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        // Mod listeners run here one after another on this thread, unlike Forge, which dispatches
        // common setup in parallel and runs enqueued work afterwards on the main thread.
        postModEvent(setup);
        // Only common setup follows registration here; Forge also fires client or dedicated-server
        // setup and the later lifecycle events.
        setup.work.forEach(Runnable::run);
    }

    public static void postModEvent(Event event) {
        modBuses.forEach(bus -> bus.post(event));
    }

    private static List<String> classNames(URL toml) throws IOException {
        String url = toml.toString();
        List<String> names = new ArrayList<>();
        if (url.startsWith("jar:")) {
            try (JarFile jar = new JarFile(Path.of(URI.create(url.substring(4, url.indexOf("!/")))).toFile())) {
                jar.stream().forEach(entry -> names.add(entry.getName()));
            }
        } else {
            Path root = Path.of(URI.create(url)).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> names.add(root.relativize(file).toString().replace('\\', '/')));
            }
        }
        return names.stream().filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class"))
                .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
    }
}
