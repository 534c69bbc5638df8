/*
 * Registers a chat command that fires the orbital laser at a given position, or at the caller's
 * own position, and announces it. Every branch ends in executeLaser. It first records the strike
 * with TriggerOrbitalExplosionPacket.launched, so that a matching trigger message from a client
 * can later be accepted. It then sends a SpawnOrbitalLaserPacket to every player, replies to the
 * caller and, when a server is reachable, broadcasts a warning to all players.
 */
package fr.mivadex.orbital.common.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;

import fr.mivadex.orbital.common.networking.OrbitalPackets;
import fr.mivadex.orbital.common.networking.packets.SpawnOrbitalLaserPacket;
import fr.mivadex.orbital.common.networking.packets.TriggerOrbitalExplosionPacket;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class OrbitalLaserCommand {

    /**
     * There are three forms, and each is gated by the level-2 check in requires. With no argument
     * it strikes the source's own position at power 5. A position alone uses power 5. A position
     * plus a power accepts only values from 1.0 to 10.0.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("orbitallaser")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("position", Vec3Argument.m_120841_())
                        .then(Commands.m_82129_("power", FloatArgumentType.floatArg(1.0f, 10.0f))
                                .executes(ctx -> executeLaser(
                                        ctx,
                                        Vec3Argument.m_120844_(ctx, "position"),
                                        FloatArgumentType.getFloat(ctx, "power")
                                ))
                        )
                        .executes(ctx -> executeLaser(
                                ctx,
                                Vec3Argument.m_120844_(ctx, "position"),
                                5.0f
                        ))
                )
                .executes(ctx -> executeLaser(
                        ctx,
                        ctx.getSource().m_81371_(),
                        5.0f
                ))
        );
    }

    /**
     * The strike is stored before the clients are told about it. Strikes stored through launched
     * are matched later by exact values, so the position and power passed here are the ones a
     * client must send back.
     */
    private static int executeLaser(CommandContext<CommandSourceStack> ctx, Vec3 position, float power) {
        CommandSourceStack source = ctx.getSource();
        TriggerOrbitalExplosionPacket.launched(source.m_81372_(), position, power);
        OrbitalPackets.sendToAllPlayers(new SpawnOrbitalLaserPacket(position, power));
        // The caller sees the target to one decimal and the power out of 10. For example, position
        // 12.34, 70.0, -5.06 with power 5 shows "12.3, 70.0, -5.1" and "5.0/10.0".
        source.m_288197_(() -> Component.m_237113_("§6☄ ORBITAL LASER INCOMING §6☄")
                .m_7220_(Component.m_237113_("\n§7Target: §f" + String.format("%.1f, %.1f, %.1f", position.f_82479_, position.f_82480_, position.f_82481_)))
                .m_7220_(Component.m_237113_("\n§7Power: §c" + String.format("%.1f", power) + "§7/§c10.0")), false
        );
        // The broadcast needs the server from the source; without one, only the caller's feedback
        // is sent. Coordinates are rounded to whole numbers here, so 12.34 shows as "12".
        if (source.m_81377_() != null) {
            source.m_81377_().m_6846_().m_240416_(
                    Component.m_237113_("§4§l⚠ ORBITAL STRIKE DETECTED ⚠")
                            .m_7220_(Component.m_237113_("\n§cIncoming at: §f" +
                                    String.format("%.0f, %.0f, %.0f", position.f_82479_, position.f_82480_, position.f_82481_)))
                            .m_7220_(Component.m_237113_("\n§c§oEvacuate immediately!")),
                    false
            );
        }
        // Returns 1, the command's success count, on every path.
        return 1;
    }
}
