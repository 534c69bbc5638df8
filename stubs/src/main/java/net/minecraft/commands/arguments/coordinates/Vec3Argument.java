// Stand-in for Minecraft's net.minecraft.commands.arguments.coordinates.Vec3Argument: "x y z", ~ relative to the source, whole x and z block-centred.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Function<CommandSourceStack, Vec3>> {
    public static Vec3Argument m_120841_() { return new Vec3Argument(); }

    @SuppressWarnings("unchecked")
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return ((Function<CommandSourceStack, Vec3>) context.getArgument(name, Function.class)).apply(context.getSource());
    }

    @Override
    public Function<CommandSourceStack, Vec3> parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double[] value = new double[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader);
                }
                reader.skip();
            }
            // Only ~ is read here; the game also accepts ^ local coordinates, relative to where
            // the source faces.
            relative[i] = reader.canRead() && reader.peek() == '~';
            if (relative[i]) reader.skip();
            if (relative[i] && (!reader.canRead() || reader.peek() == ' ')) continue;
            int numberStart = reader.getCursor();
            value[i] = reader.readDouble();
            if (!relative[i] && i != 1 && reader.getString().substring(numberStart, reader.getCursor()).indexOf('.') < 0) value[i] += 0.5;
        }
        return source -> {
            Vec3 origin = source.m_81371_();
            return new Vec3(value[0] + (relative[0] ? origin.f_82479_ : 0), value[1] + (relative[1] ? origin.f_82480_ : 0),
                    value[2] + (relative[2] ? origin.f_82481_ : 0));
        };
    }
}
