package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Job 10: talents bought on the talent screen (TalentRequest) and reset with the Talent Reset item. */
class TalentsTest {
    private static final String RESET_DONE = "Talents reset. Your points are returned.";

    /** Sends the request as the talent screen does; returns the node's rank the client then shows. */
    private static int request(int node) {
        VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.TalentRequest(node));
        Host.ticks(1);
        return VampireProgression.rank(VampireHud.snapshot.talents(), node);
    }

    @Test
    void talentScreenNodeBuysARankThatQuickensTheSprint() {
        ServerPlayer p = Host.vampire("Student", 2);
        Minecraft mc = Host.client();
        mc.m_91152_(new VampireTalentScreen());
        Host.ticks(4);
        mc.click(30, 110); // the Sprint node (0)
        Host.ticks(1);
        assertEquals(1, VampireProgression.rank(VampireHud.snapshot.talents(), 0));
        mc.m_91152_(null);
        p.m_6858_(true);
        Host.ticks(1);
        // Sprint bonus 0.4 at level 2, plus 0.05 for the rank.
        assertEquals(0.1 * 1.45, p.m_21051_(Attributes.f_22279_).value(), 1.0E-9);
    }

    @Test
    void purchasesNeedAVampireWithPointsTheTierLevelAndTheParentAtRankTwo() {
        ServerPlayer human = Host.world("Mortal");
        // A cured vampire keeps its blood XP, but only vampires buy talents.
        VampireMod.data(human).m_128405_("BloodXp", VampireProgression.threshold(6));
        assertEquals(0, request(0));
        Host.hold(human, VampireMod.TALENT_RESET.get(), 1);
        human.setShiftKeyDown(true);
        Host.use(human);
        assertEquals("Only a vampire outside bat form can reset talents.", Host.lastMessage(human));

        Host.vampire("Climber", 6);
        assertEquals(0, request(1), "parent below rank 2");
        assertEquals(1, request(0));
        assertEquals(2, request(0));
        assertEquals(3, request(0), "rank 3 needs level 6");
        assertEquals(3, request(0), "rank 3 is the top");
        assertEquals(1, request(1));
        assertEquals(0, request(9), "bat speed opens at level 8");
        assertEquals(1, request(3), "Healing: the fifth and last point");
        assertEquals(0, request(6), "no points left");
    }

    @Test
    void resetItemOnSneakUseClearsRanksAndCutsTheTalentShieldTime() {
        ServerPlayer p = Host.vampire("Forgetful", 10);
        // Shield strength and shield time at rank 2: a level 10 shield lasts 150 ticks, not 110.
        VampireMod.data(p).m_128405_("TalentRanks", 2 << 12 | 2 << 14);
        Host.hold(p, VampireMod.TALENT_RESET.get(), 2);
        Host.use(p);
        assertEquals("Sneak and use to reset all your talent ranks and get the points back.", Host.lastMessage(p));
        Host.client().pressKey("key.elvynvampire.shield");
        Host.ticks(1);
        p.setShiftKeyDown(true);
        Host.use(p);
        assertEquals(RESET_DONE, Host.lastMessage(p));
        assertEquals(0, VampireHud.snapshot.talents());
        assertEquals(110, VampireHud.snapshot.shieldTicks());
        assertEquals(1, p.m_21205_().m_41613_());
        Host.use(p);
        assertEquals(RESET_DONE, Host.lastMessage(p), "20 ticks of item cooldown");
        Host.ticks(20);
        Host.use(p);
        assertEquals("You have no talent ranks to reset.", Host.lastMessage(p));
        assertEquals(1, p.m_21205_().m_41613_());
    }
}
