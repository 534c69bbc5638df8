// Stand-in for Minecraft's data generation start, net.minecraft.data.Main: loads the mods, gathers their providers, runs them.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        int output = Arrays.asList(args).indexOf("--output");
        // --output is required here; the game gives it a default and also reads options such as
        // --all.
        if (output < 0 || output + 1 >= args.length) {
            System.err.println("Usage: net.minecraft.data.Main --output DIR");
            System.exit(2);
        }
        ModLoader.load(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(new PackOutput(Path.of(args[output + 1])));
        ModLoader.postModEvent(new GatherDataEvent(generator));
        generator.run();
    }
}
