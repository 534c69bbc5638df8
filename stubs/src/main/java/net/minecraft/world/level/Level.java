// Stand-in for Minecraft's net.minecraft.world.level.Level: a flat world (bedrock at y=0, stone to y=63, air above) with its changes stored.
package net.minecraft.world.level;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    private static final Map<String, Boolean> KNOWN_SOUNDS = new HashMap<>();
    public final RandomSource f_46441_ = new RandomSource();
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> changes;
    public final List<Entity> entities = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();
    public long gameTime;
    private final DamageSources damageSources = new DamageSources();

    /** A client level shares the blocks of the server level it shows. */
    protected Level(boolean isClientSide, Level shared) {
        f_46443_ = isClientSide;
        changes = shared == null ? new HashMap<>() : shared.changes;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState changed = changes.get(pos);
        if (changed != null) return changed;
        int y = pos.m_123342_();
        // A fixed flat world, while the game reads blocks from generated chunks.
        return (y == 0 ? Blocks.f_50752_ : y > 0 && y < 64 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and notifies no neighbours, while the game's setBlock returns false when
        // nothing changes.
        changes.put(pos, state);
        return true;
    }

    /** Walks the ray block by block and returns the first block that isn't air. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ };
        double[] delta = { context.getTo().f_82479_ - start[0], context.getTo().f_82480_ - start[1], context.getTo().f_82481_ - start[2] };
        int[] block = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] stride = new double[3];
        for (int i = 0; i < 3; i++) {
            block[i] = (int) Math.floor(start[i]);
            step[i] = (int) Math.signum(delta[i]);
            stride[i] = step[i] == 0 ? Double.MAX_VALUE : step[i] / delta[i];
            next[i] = step[i] == 0 ? Double.MAX_VALUE : (step[i] > 0 ? block[i] + 1 - start[i] : start[i] - block[i]) * stride[i];
        }
        while (true) {
            BlockPos pos = new BlockPos(block[0], block[1], block[2]);
            // Any non-air block counts as a full cube hit, and the result has no exact hit point
            // or face, unlike the game's clip.
            if (!m_8055_(pos).m_60795_()) return new BlockHitResult(HitResult.Type.BLOCK, pos);
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1) return new BlockHitResult(HitResult.Type.MISS, BlockPos.m_274446_(context.getTo()));
            block[axis] += step[axis];
            next[axis] += stride[axis];
        }
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && box.intersects(e.getBoundingBox())).toList();
    }

    public long m_46467_() { return gameTime; }

    public DamageSources m_269111_() { return damageSources; }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Only counts each id, while the game's client spawns the particle and the base level does
        // nothing.
        particles.merge(particle.id(), 1, Integer::sum);
    }

    /** Plays on the client when the sound's namespace lists it in its sounds.json, as the game's sound engine does. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (!f_46443_) return;
        String id = sound.getLocation().toString();
        if (KNOWN_SOUNDS.computeIfAbsent(id, Level::isListed)) {
            // Prints a line instead of playing audio.
            System.out.printf(Locale.ROOT, "[sound] %s %.2f %.2f %.2f %.2f %.2f%n", id, x, y, z, volume, pitch);
        } else {
            LogUtils.getLogger().warn("Unable to play unknown soundEvent: {}", id);
        }
    }

    private static boolean isListed(String id) {
        String namespace = id.substring(0, id.indexOf(':'));
        if (namespace.equals("minecraft")) return true; // the game's own sounds
        try {
            for (URL url : Collections.list(Level.class.getClassLoader().getResources("assets/" + namespace + "/sounds.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    if (JsonParser.parseReader(reader).getAsJsonObject().has(id.substring(namespace.length() + 1))) return true;
                }
            }
        } catch (IOException e) {
            LogUtils.getLogger().warn("Couldn't read sounds.json of {}", namespace, e);
        }
        return false;
    }
}
