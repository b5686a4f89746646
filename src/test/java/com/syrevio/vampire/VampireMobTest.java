/*
 * Spawns plain, elder and blood-moon vampires through the test Host and checks, tick by tick,
 * their night hunting, strike rhythm and damage, healing, retreat, calls for help, sun behaviour,
 * natural spawn rules, and leaps and dashes toward prey. night sets day time 14000, the value the
 * spawn-rule test shows allowing an elder spawn that the world's starting time refuses.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 28: vampire, elder and blood-moon vampires as the server ticks them. */
class VampireMobTest {
    private static ServerPlayer night(String name) {
        ServerPlayer player = Host.world(name);
        player.m_284548_().data().dayTime = 14000;
        return player;
    }

    @Test
    void vampireHuntsAPlayerByNight() {
        ServerPlayer player = night("Prey");
        VampireEntity vampire = Host.spawn(player, VampireEntities.VAMPIRE.get(), 6, 0);
        for (int t = 0; t < 200 && vampire.m_5448_() == null; t++) Host.ticks(1);
        assertSame(player, vampire.m_5448_());
        Host.ticks(30);
        assertEquals(0.36, vampire.speed(), 1e-6); // 0.30 with the x1.2 hunting speed
        assertTrue(player.m_21223_() < 20);
    }

    /** Hit ticks of a mob on a sturdy player: tier 0 strikes every 12 ticks, higher tiers every 10. */
    private static List<Integer> hits(ServerPlayer player, int ticks) {
        // A drop from the previous tick's health records that tick's index, counted from 0 within
        // this call. Two hits in one tick count once, and a tick that heals records nothing.
        List<Integer> at = new ArrayList<>();
        float health = player.m_21223_();
        for (int t = 0; t < ticks; t++) {
            Host.ticks(1);
            if (player.m_21223_() < health) at.add(t);
            health = player.m_21223_();
        }
        return at;
    }

    @Test
    void tiersSetHealthRhythmAndHealing() {
        ServerPlayer player = night("Sturdy");
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
        VampireEntity vampire = Host.spawn(player, VampireEntities.VAMPIRE.get(), 1, 0);
        vampire.m_6710_(player);
        List<Integer> plain = hits(player, 50);
        // The first gap is skipped because it depends on when the first strike came. The check
        // needs at least three hits within 50 ticks.
        assertEquals(12, plain.get(2) - plain.get(1));
        // Each strike costs exactly 5; four hits, for example, leave 980.
        assertEquals(1000 - 5 * plain.size(), player.m_21223_(), 1e-3);
        vampire.m_146870_();
        ElderVampireEntity elder = Host.spawn(player, VampireEntities.ELDER.get(), 1, 0);
        assertEquals(72, elder.m_21233_());
        elder.m_6710_(player);
        // 30 is under half of 72, which is 36, so the heal fires once. 34 is still under half, and
        // only the 300-tick wait stops a second heal within the 50 ticks.
        elder.m_21153_(30);
        List<Integer> strong = hits(player, 50);
        assertEquals(10, strong.get(2) - strong.get(1));
        assertEquals(34, elder.m_21223_(), 1e-3); // healed 4 once below half, then waits 300 ticks
        assertEquals(90, Host.spawn(player, VampireEntities.BLOOD_MOON.get(), 30, 30).m_21233_());
    }

    @Test
    void hurtVampiresRetreatAndCallForHelp() {
        ServerPlayer player = night("Striker");
        VampireEntity struck = Host.spawn(player, VampireEntities.VAMPIRE.get(), 2, 0);
        VampireEntity near = Host.spawn(player, VampireEntities.VAMPIRE.get(), 2, 14);
        // near is 14 from struck along z and far is 18, on either side of the reach of the call
        // for help.
        VampireEntity far = Host.spawn(player, VampireEntities.VAMPIRE.get(), 2, -18);
        // No tick passes before the checks, so the call for help is made during the attack itself.
        player.attack(struck);
        assertSame(player, near.m_5448_()); // within 16 of the one struck
        assertNull(far.m_5448_());
        far.m_146870_();
        near.m_146870_();
        struck.m_21153_(14); // under 30 percent
        Host.ticks(15);
        assertTrue(struck.m_20280_(player) > 16, "retreated " + struck.m_20182_());
    }

    @Test
    void bySunTheyBurnOrSeekShade() {
        ServerPlayer player = Host.world("Noon");
        ServerLevel level = player.m_284548_();
        level.data().dayTime = 1000;
        VampireEntity open = Host.spawn(player, VampireEntities.VAMPIRE.get(), 0, 60);
        VampireEntity shaded = Host.spawn(player, VampireEntities.VAMPIRE.get(), 0, -60);
        // A 3 by 3 stone roof sits 3 up and 5 along x from the shaded vampire, so it must move
        // under it within 20 ticks.
        BlockPos roof = shaded.m_20183_().m_7918_(5, 3, 0);
        for (BlockPos pos : BlockPos.m_121940_(roof.m_7918_(-1, 0, -1), roof.m_7918_(1, 0, 1)))
            level.m_7731_(pos.m_7949_(), Blocks.STONE.m_49966_(), 3);
        for (int t = 0; t < 20 && shaded.sunExposed(); t++) Host.ticks(1);
        assertFalse(shaded.sunExposed());
        Host.ticks(20);
        assertTrue(open.isOnFire());
    }

    @Test
    void naturalSpawnsNeedDarkAndTheConfig() {
        ServerPlayer player = Host.world("Spawner");
        ServerLevel level = player.m_284548_();
        BlockPos pos = new BlockPos(20, 64, 20);
        EntityType<ElderVampireEntity> elder = VampireEntities.ELDER.get();
        assertFalse(SpawnPlacements.checkSpawnRules(elder, level, MobSpawnType.NATURAL, pos, level.f_46441_));
        level.data().dayTime = 14000;
        assertTrue(SpawnPlacements.checkSpawnRules(elder, level, MobSpawnType.NATURAL, pos, level.f_46441_));
        // Turning VAMPIRE_SPAWNS off must refuse vampires and still allow hunters' natural spawns.
        // The finally block restores the shared static flag even if an assertion fails.
        VrakhirConfig.VAMPIRE_SPAWNS.set(false);
        try {
            assertFalse(SpawnPlacements.checkSpawnRules(VampireEntities.VAMPIRE.get(), level, MobSpawnType.NATURAL, pos, level.f_46441_));
            assertTrue(SpawnPlacements.checkSpawnRules(VampireEntities.HUNTER.get(), level, MobSpawnType.NATURAL, pos, level.f_46441_));
        } finally {
            VrakhirConfig.VAMPIRE_SPAWNS.set(true);
        }
    }

    @Test
    void vampiresLeapAtHigherPreyAndEldersDash() {
        ServerPlayer player = night("Perched");
        player.m_9236_().m_7731_(new BlockPos(0, 64, 0), Blocks.STONE.m_49966_(), 3);
        player.m_9236_().m_7731_(new BlockPos(0, 65, 0), Blocks.STONE.m_49966_(), 3);
        VampireEntity vampire = Host.spawn(player, VampireEntities.VAMPIRE.get(), 3, 0);
        ElderVampireEntity elder = Host.spawn(player, VampireEntities.ELDER.get(), -9, 0); // past leaping range
        player.setPos(0.5, 66, 0.5);
        vampire.m_6710_(player);
        elder.m_6710_(player);
        Host.ticks(4);
        // The player now stands on the two-block pillar, so a vampire above 64.5 within 4 ticks
        // has leapt.
        assertTrue(vampire.m_20186_() > 64.5, "leapt to " + vampire.m_20186_());
        // The elder starts at x -8.5, the player's 0.5 minus 9. Walking 1.7 in 4 ticks reaches
        // -6.8, so passing -6.6 takes a dash.
        assertTrue(elder.m_20185_() > -8.5 + 1.9, "dashed to " + elder.m_20185_()); // walking covers 1.7
    }
}
