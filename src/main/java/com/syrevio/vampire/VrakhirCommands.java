/*
 * Registers the /vrakhir command tree with Brigadier. Any caller can use servants, which shows a
 * description or dismisses slot 1 or 2, and status, which shows VampireMod.statusText. The blood,
 * level and resetcooldowns branches are gated by requires with level 2. They take an entity
 * selector and apply VampireMod.adminUpdate to each matched player, using mode 0 for blood, 1 for
 * level and 2 for resetting cooldowns. Each admin command returns how many players adminUpdate
 * reported as changed.
 */
package com.syrevio.vampire;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

public final class VrakhirCommands {
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("vrakhir")
                .then(Commands.m_82127_("servants")
                        .executes(ctx -> VampireServants.describe(ctx.getSource().m_81375_()))
                        .then(Commands.m_82127_("dismiss")
                                .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, 2))
                                        .executes(ctx -> VampireServants.dismiss(ctx.getSource().m_81375_(),
                                                IntegerArgumentType.getInteger(ctx, "slot"))))))
                .then(Commands.m_82127_("status")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // The status text is sent back only to the caller and is not broadcast
                            // to admins, because of the false flag.
                            ctx.getSource().m_288197_(() -> VampireMod.statusText(player), false);
                            return 1;
                        }))
                .then(Commands.m_82127_("blood")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0, 100))
                                        .executes(ctx -> {
                                            int changed = 0;
                                            for (ServerPlayer player : EntityArgument.m_91477_(ctx, "players")) {
                                                // Only players for which adminUpdate returns true
                                                // are counted, so players it leaves unchanged do not
                                                // add to the total.
                                                if (VampireMod.adminUpdate(player, 0,
                                                        IntegerArgumentType.getInteger(ctx, "amount"))) changed++;
                                            }
                                            // The copy exists because the feedback lambda needs an
                                            // effectively final variable, and changed is still
                                            // being incremented in the loop.
                                            int count = changed;
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("command.elvynvampire.changed", count),
                                                    false);
                                            // The changed count becomes the command's result
                                            // value, so a selector that changes nobody returns 0.
                                            return changed;
                                        }))))
                .then(Commands.m_82127_("level")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, VampireProgression.MAX_LEVEL))
                                        .executes(ctx -> {
                                            int changed = 0;
                                            for (ServerPlayer player : EntityArgument.m_91477_(ctx, "players")) {
                                                if (VampireMod.adminUpdate(player, 1,
                                                        IntegerArgumentType.getInteger(ctx, "level"))) changed++;
                                            }
                                            int count = changed;
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237110_("command.elvynvampire.changed", count),
                                                    false);
                                            return changed;
                                        }))))
                .then(Commands.m_82127_("resetcooldowns")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .executes(ctx -> {
                                    int changed = 0;
                                    for (ServerPlayer player : EntityArgument.m_91477_(ctx, "players")) {
                                        // The reset mode takes no amount, so 0 is passed as the
                                        // value.
                                        if (VampireMod.adminUpdate(player, 2, 0)) changed++;
                                    }
                                    int count = changed;
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237110_("command.elvynvampire.changed", count),
                                            false);
                                    return changed;
                                }))));
    }
}
