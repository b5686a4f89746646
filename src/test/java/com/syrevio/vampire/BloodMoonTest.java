/*
 * Drives the blood moon by setting the level's day time and game time directly, ticking the
 * server, and reading both the player's messages and the fog colour of a rendered client frame. On
 * the seventh night (day index 6) there is one warning in the evening, then red fog and a vampire
 * spawn at the minute tick, and dawn of day 7 removes the moon vampires. Spawns are counted by
 * filtering the level for BloodMoonVampireEntity. Spawn limits are tested by adding mobs by hand
 * before the minute tick.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 34: the blood moon of every seventh overworld night. */
class BloodMoonTest {
    private static final String WARNING = "A blood moon rises tonight.";

    private static List<BloodMoonVampireEntity> moonVampires(ServerLevel level) {
        return level.allEntities().stream().filter(e -> e instanceof BloodMoonVampireEntity && e.m_6084_()).map(e -> (BloodMoonVampireEntity) e).toList();
    }

    private static long warnings(ServerPlayer player) {
        // Counts only exact matches of the warning text, so a repeated warning would show as 2.
        return player.messages.stream().filter(m -> m.getString().equals(WARNING)).count();
    }

    /** Runs the tick on which the once-a-minute spawning comes round. */
    private static void nextMinute(ServerLevel level) {
        // Moves game time to the last tick before the next multiple of 1200, so one tick lands on
        // that multiple. For example, 500 gives (0 + 1) * 1200 - 1 = 1199, and the tick reaches
        // 1200. A game time already at 1200 gives 2399, a full minute later.
        level.data().gameTime = (level.data().gameTime / 1200 + 1) * 1200 - 1;
        Host.ticks(1);
    }

    private static BloodMoonVampireEntity add(ServerLevel level, double x, double z) {
        BloodMoonVampireEntity mob = VampireEntities.BLOOD_MOON.get().m_20615_(level);
        mob.m_7678_(x, 64, z, 0, 0);
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void seventhNightWarnsTurnsRedSpawnsAndEndsAtDawn() {
        ServerPlayer player = Host.world("Stargazer");
        ServerLevel level = player.m_284548_();
        // 6 * 24000 + 11000 is evening of day index 6. The 40 ticks there should send the warning
        // once.
        level.data().dayTime = 6 * 24000 + 11000;
        Host.ticks(40);
        assertEquals(1, warnings(player));
        // 13000 into the day is night, when the minute tick spawns a vampire and the fog's red
        // channel leads green and blue.
        level.data().dayTime = 6 * 24000 + 13000;
        nextMinute(level);
        float[] fog = Host.client().renderFrame(0, 0, 0).fog();
        assertTrue(fog[0] > fog[1] && fog[0] > fog[2], "red fog");
        BloodMoonVampireEntity vampire = moonVampires(level).get(0);
        // The spawn lies about 28 blocks (within 1.5) horizontally from the point (0.5, 0.5).
        assertEquals(28, Math.sqrt(Math.pow(vampire.m_20185_() - 0.5, 2) + Math.pow(vampire.m_20189_() - 0.5, 2)), 1.5);
        // 7 * 24000 is dawn of the next day. Within 20 ticks the moon vampire is removed and blue
        // leads the fog again.
        level.data().dayTime = 7 * 24000;
        Host.ticks(20);
        assertTrue(vampire.isRemoved());
        fog = Host.client().renderFrame(0, 0, 0).fog();
        assertTrue(fog[2] > fog[0], "blue again");
    }

    @Test
    void moonSpawnsOnlyOnTheSeventhNightUnderOpenSkyAndWithinLimits() {
        ServerPlayer player = Host.world("Counter");
        ServerLevel level = player.m_284548_();
        // Day index 5 is the sixth night, so there is neither a warning nor a spawn.
        level.data().dayTime = 5 * 24000 + 11000;
        Host.ticks(40);
        level.data().dayTime += 2000;
        nextMinute(level);
        assertEquals(0, warnings(player));
        assertTrue(moonVampires(level).isEmpty());
        // Adding 24000 reaches the same hour of the seventh night. The stone at y 70 over the
        // origin blocks the open sky, so nothing spawns.
        level.data().dayTime += 24000;
        level.m_7731_(new BlockPos(0, 70, 0), Blocks.STONE.m_49966_(), 3);
        nextMinute(level);
        assertTrue(moonVampires(level).isEmpty(), "under a roof");
        level.m_7731_(new BlockPos(0, 70, 0), Blocks.f_50016_.m_49966_(), 3);
        // Two moon vampires 30 blocks to either side already fill the near-player cap of 2, so the
        // next minute adds none.
        add(level, 30.5, 0.5);
        add(level, -30.5, 0.5);
        nextMinute(level);
        assertEquals(2, moonVampires(level).size(), "two near the player at most");
        moonVampires(level).forEach(v -> v.m_146870_());
        // Eight mobs from x 200.5 to 214.5 are far from the player but fill the level-wide cap of
        // 8.
        for (int i = 0; i < 8; i++) add(level, 200.5 + 2 * i, 0.5);
        nextMinute(level);
        assertEquals(8, moonVampires(level).size(), "eight in the level at most");
    }

    @Test
    void moonVampiresDropFangsOnlyWhenAPlayerKillsThem() {
        ServerPlayer player = Host.world("Slayer");
        ServerLevel level = player.m_284548_();
        BloodMoonVampireEntity slain = add(level, 2.5, 0.5), lost = add(level, 30.5, 0.5);
        // Low health lets the single player attack kill this one. The other dies from a generic
        // kill, so only fangs near x 2.5 (x < 10) may drop.
        slain.m_21153_(0.5F);
        player.attack(slain);
        lost.m_6469_(level.damageSources().genericKill(), 1000);
        List<ItemEntity> fangs = level.allEntities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().m_150930_(VampireMod.FANGS.get()))
                .map(e -> (ItemEntity) e).toList();
        assertEquals(1, fangs.size());
        assertTrue(fangs.get(0).m_20185_() < 10);
    }
}
