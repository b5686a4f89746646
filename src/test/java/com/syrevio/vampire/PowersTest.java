/*
 * Checks the passive powers a vampire with blood has at night: 40 max health, extra attack, a
 * sprint speed bonus, and effects that the client holds but shows no icons for. nightVampire sets
 * night time and runs 20 ticks so the powers are in place before any assertion. attack and speed
 * read attribute values. shownOnClient renders one frame with the inventory screen open and
 * collects the effects listed there plus those in the HUD. Tests change BloodXp, TalentRanks, Clan
 * or Blood in the player data and tick once before reading the results.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Job 5: the passive powers of a vampire with blood, and the client hiding their effect icons. */
class PowersTest {
    private static ServerPlayer nightVampire(String name) {
        ServerPlayer player = Host.vampire(name);
        player.m_284548_().data().dayTime = 14000;
        Host.ticks(20);
        return player;
    }

    private static double attack(ServerPlayer player) { return player.attributeValue(Attributes.f_22281_); }

    private static double speed(ServerPlayer player) { return player.attributeValue(Attributes.f_22279_); }

    /** The effects the client shows, in the inventory screen and in the HUD, after one frame. */
    private static List<MobEffect> shownOnClient() {
        Minecraft mc = Host.client();
        InventoryScreen screen = new InventoryScreen(mc.f_91074_);
        mc.m_91152_(screen);
        mc.renderFrame(0, 0, 0);
        // The screen is closed after its single frame. Its listedEffects still hold what that
        // frame listed, and they are read afterwards.
        mc.m_91152_(null);
        // The stream's toList result cannot be modified, so it is copied into an ArrayList before
        // the HUD effects are added.
        List<MobEffect> shown = new java.util.ArrayList<>(screen.listedEffects.stream().map(MobEffectInstance::getEffect).toList());
        mc.gui().shownEffects.forEach(e -> shown.add(e.getEffect()));
        return shown;
    }

    @Test
    void aVampireGetsHealthAttackSprintAndHiddenEffects() {
        ServerPlayer player = nightVampire("Strong");
        assertEquals(40.0F, player.m_21233_());
        // Base attack 1 plus 4 from the vampire powers.
        assertEquals(1 + 4.0, attack(player));
        assertEquals(0.1, speed(player), 1e-9);
        player.m_6858_(true);
        Host.ticks(1);
        // Sprinting multiplies the base speed of 0.1 by 1.4, giving 0.14.
        assertEquals(0.1 * 1.4, speed(player), 1e-9);
        assertEquals(1, player.m_21124_(MobEffects.f_19603_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19611_));

        Host.ticks(1);
        assertTrue(Host.client().f_91074_.m_21023_(MobEffects.f_19611_), "the client has the effects");
        // An empty list means neither the inventory screen nor the HUD shows any of the vampire's
        // effects.
        assertEquals(List.of(), shownOnClient());
    }

    @Test
    void powersGrowWithLevelTalentsAndClan() {
        ServerPlayer player = nightVampire("Elder");
        VampireMod.data(player).m_128405_("BloodXp", VampireProgression.threshold(11));
        // 1 | 1 << 4 is 17, with bits 0 and 4 set.
        VampireMod.data(player).m_128405_("TalentRanks", 1 | 1 << 4);
        VampireMod.data(player).m_128405_("Clan", 2);
        player.m_6858_(true);
        Host.ticks(1);
        // 1 base + 4 vampire + 0.5 × 10 for level 11, plus the 0.75 and 2.0 terms the talent ranks
        // and clan 2 add, makes 12.75.
        assertEquals(1 + 4.0 + 0.5 * 10 + 0.75 + 2.0, attack(player), 1e-9);
        // The multipliers add up to 1 + 0.4 + 0.04 + 0.05 = 1.49, so the speed is 0.149.
        assertEquals(0.1 * (1 + 0.4 + 2 * 0.02 + 0.05), speed(player), 1e-9);
    }

    @Test
    void powersLeaveAtZeroBloodAndWithTheCureButOtherEffectsStay() {
        ServerPlayer player = nightVampire("Faded");
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 3600, 0));
        player.m_6858_(true);
        VampireMod.data(player).m_128405_("Blood", 0);
        Host.ticks(1);
        // A single tick at zero blood already removes this power effect.
        assertFalse(player.m_21023_(MobEffects.f_19603_));
        Host.ticks(19);
        // Weakness (-4) and slowness (-15%) are all that is left on top of the base values.
        assertEquals(0.0, attack(player));
        assertEquals(0.1 * 0.85, speed(player), 1e-9);
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        assertTrue(shownOnClient().contains(MobEffects.f_19611_), "a potion's night vision keeps its icon");
        assertEquals(40.0F, player.m_21233_());

        // Health 35 is above the 20 the cure leaves as maximum, so the final check shows current
        // health pulled down to the new maximum.
        player.m_21153_(35);
        Host.hold(player, VampireMod.CURE.get(), 1);
        Host.use(player);
        assertEquals(20.0F, player.m_21233_());
        assertEquals(20.0F, player.m_21223_());
    }
}
