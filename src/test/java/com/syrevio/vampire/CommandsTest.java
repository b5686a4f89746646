/*
 * Drives the /vrakhir command tree through the test host's server as a player, checking each
 * command's return count, the chat line it leaves and the player data it changes. The first test
 * runs as an operator and walks through status, blood, level, resetcooldowns and the servants
 * listing and dismissal in order, so later steps see data that earlier ones set. The second test
 * covers refusals: no operator rights, out-of-range arguments, an unknown servant index and a
 * target who is not a vampire.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import org.junit.jupiter.api.Test;

/** Job 11: every /vrakhir command, its feedback, its count and its permission. */
class CommandsTest {
    @Test
    void vrakhirCommandsReportAndChangePlayers() {
        ServerPlayer player = Host.vampire("Admin");
        MinecraftServer server = Host.server();
        server.setOperator(player, true);
        CompoundTag data = VampireMod.data(player);

        assertEquals(1, server.runCommand(player, "vrakhir status"));
        assertEquals("Status: Vampire | Blood 100/100 | Level 1 | Blood XP 0", Host.lastMessage(player));
        assertEquals(1, server.runCommand(player, "vrakhir blood @s 30"));
        assertEquals("Changed 1 player(s).", Host.lastMessage(player));
        assertEquals(30, data.m_128451_("Blood"));
        // A talent rank is set before the level change so the assertion after it can show that
        // setting a level resets TalentRanks to 0.
        data.m_128405_("TalentRanks", 1);
        assertEquals(1, server.runCommand(player, "vrakhir level Admin 3"));
        // Level 3 stores the level-3 threshold from VampireProgression as BloodXp, so the expected
        // value follows that table rather than a fixed number.
        assertEquals(VampireProgression.threshold(3), data.m_128451_("BloodXp"));
        assertEquals(0, data.m_128451_("TalentRanks"));
        data.m_128405_("FeedCooldown", 40);
        data.m_128405_("HealCooldown", 300);
        data.m_128405_("StatusCooldown", 15);
        assertEquals(1, server.runCommand(player, "vrakhir resetcooldowns @a"));
        assertEquals(0, data.m_128451_("FeedCooldown") + data.m_128451_("HealCooldown") + data.m_128451_("StatusCooldown"));

        VampireEntity servant = Host.spawn(player, VampireEntities.VAMPIRE.get(), 0, 2);
        // The servant is brought to 1 health and then used with blood in hand; the listing
        // afterwards counts it as the player's one servant.
        servant.m_21153_(1);
        Host.hold(player, VampireMod.BLOOD.get(), 1);
        player.interactOn(servant, InteractionHand.MAIN_HAND);
        assertEquals(1, server.runCommand(player, "vrakhir servants"));
        // The listing sends a header and then one line per servant, so with one servant the header
        // is the second-to-last message.
        assertEquals("Your servants: 1", player.messages.get(player.messages.size() - 2).getString());
        assertEquals("1: Vampire @ 0, 64, 2 / minecraft:overworld", Host.lastMessage(player));
        // Only one servant exists, so index 2 returns 0 and index 1 releases it.
        assertEquals(0, server.runCommand(player, "vrakhir servants dismiss 2"));
        assertEquals(1, server.runCommand(player, "vrakhir servants dismiss 1"));
        assertEquals("Servant released.", Host.lastMessage(player));
        assertFalse(VampireServants.bound(servant));
    }

    @Test
    void changesNeedPermissionTwoInRangeValuesAndAVampire() {
        ServerPlayer player = Host.vampire("Guest");
        MinecraftServer server = Host.server();
        // Without operator rights each changing command returns 0 and Blood stays at 100, while
        // the read-only servants listing still returns 1.
        for (String command : new String[]{"vrakhir blood @s 10", "vrakhir level @s 5", "vrakhir resetcooldowns @s"})
            assertEquals(0, server.runCommand(player, command), command);
        assertEquals(100, VampireMod.data(player).m_128451_("Blood"));
        assertEquals(1, server.runCommand(player, "vrakhir servants"));
        assertEquals("Your servants: 0", Host.lastMessage(player));

        server.setOperator(player, true);
        // As an operator, blood 101, level 0 and level 21 fall outside the accepted ranges and
        // return 0, as does dismissing a servant the player does not have.
        for (String command : new String[]{"vrakhir blood @s 101", "vrakhir level @s 0", "vrakhir level @s 21", "vrakhir servants dismiss 3"})
            assertEquals(0, server.runCommand(player, command), command);
        ServerPlayer human = server.m_6846_().join("Mortal", UUID.randomUUID());
        // @a matches both players and the command returns 1, yet the human's Blood is still 0
        // below, so only the vampire was changed.
        assertEquals(1, server.runCommand(player, "vrakhir blood @a 20"));
        // Naming only the human leaves no vampire to change: the command returns 0 and reports
        // zero players.
        assertEquals(0, server.runCommand(player, "vrakhir level Mortal 4"));
        assertEquals("Changed 0 player(s).", Host.lastMessage(player));
        assertEquals(0, VampireMod.data(human).m_128451_("Blood"));
        // The return value is not checked here; only the status line, showing Human with Blood 0,
        // is.
        server.runCommand(human, "vrakhir status");
        assertEquals("Status: Human | Blood 0/100 | Level 1 | Blood XP 0", Host.lastMessage(human));
    }
}
