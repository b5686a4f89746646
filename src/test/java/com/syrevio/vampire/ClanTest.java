/*
 * Checks clans two ways: the client screen path, using a key press and clicks, and ClanRequest
 * packets sent straight over the mod channel. Clans 1 to 3 can be chosen; requests for 0 or 4
 * change nothing. The first pick is free. A switch needs 50 blood and no ClanCooldown, spends the
 * 50, and sets the cooldown to 6000 ticks, which SocietyScreen.state shows counting down. The
 * bonus test writes Clan directly and ticks once so the attribute changes apply.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Job 22: clans picked on the society screen, the switch rules and the clan bonuses. */
class ClanTest {
    private static void request(int clan) { VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.ClanRequest(clan)); }

    @Test
    void firstPickOnTheSocietyScreenIsFreeAndReachesTheScreen() {
        var player = Host.vampire("Picker");
        double attack = player.attributeValue(Attributes.f_22281_);
        var mc = Host.client();
        mc.pressKey("key.elvynvampire.menu");
        mc.tick();
        Host.click("society.elvynvampire.title");
        Host.click("society.elvynvampire.clan2");
        Host.click("society.elvynvampire.confirm_choice");
        // The free first pick leaves blood at 100 and adds 2 attack. The screen state ends as
        // SocietyState(2, 0, 6000).
        assertEquals(2, VampireSociety.clan(player));
        assertEquals(100, VampireMod.data(player).m_128451_("Blood"));
        assertEquals("You joined the Stone Clan.", Host.lastMessage(player));
        assertEquals(attack + 2, player.attributeValue(Attributes.f_22281_));
        assertEquals(new VampireNetwork.SocietyState(2, 0, 6000), SocietyScreen.state);
    }

    @Test
    void aSwitchCostsFiftyBloodAndWaitsOutTheCooldown() {
        var player = Host.vampire("Switcher");
        var data = VampireMod.data(player);
        request(1);
        // Clan 1 is taken first, so the immediate switch to 3 meets the cooldown and is refused.
        request(3);
        assertEquals(1, VampireSociety.clan(player));
        assertEquals("Switching clans needs 50 blood and no cooldown.", Host.lastMessage(player));
        Host.ticks(40);
        // After 40 ticks the screen shows 6000 - 40 = 5960, so the cooldown counts in ticks.
        assertEquals(5960, SocietyScreen.state.cooldown());
        data.m_128405_("ClanCooldown", 0);
        // 49 blood is one short of the 50 needed.
        data.m_128405_("Blood", 49);
        request(3);
        assertEquals(1, VampireSociety.clan(player));
        data.m_128405_("Blood", 50);
        // Clans 4 and 0 are out of range and leave clan 1 in place, even with 50 blood.
        request(4);
        request(0);
        assertEquals(1, VampireSociety.clan(player));
        request(3);
        // 50 - 50 leaves 0 blood, and the cooldown restarts at 6000.
        assertEquals(3, VampireSociety.clan(player));
        assertEquals(0, data.m_128451_("Blood"));
        assertEquals(6000, data.m_128451_("ClanCooldown"));
        // Only full vampires choose.
        var human = Host.world("Human");
        request(2);
        assertEquals(0, VampireSociety.clan(human));
    }

    @Test
    void eachBonusBelongsToItsClan() {
        var player = Host.vampire("Bonus");
        var data = VampireMod.data(player);
        // Sprinting stays on so the speed bonus shows: clan 1's speed is clan 0's times 1.55 / 1.4
        // (about 1.107). Clan 2 adds 2 attack, and clan 3 changes neither.
        player.m_6858_(true);
        double[] speed = new double[4], attack = new double[4];
        for (int clan = 0; clan <= 3; clan++) {
            data.m_128405_("Clan", clan);
            Host.ticks(1);
            speed[clan] = player.attributeValue(Attributes.f_22279_);
            attack[clan] = player.attributeValue(Attributes.f_22281_);
        }
        assertEquals(speed[0] * 1.55 / 1.4, speed[1], 1e-9);
        assertEquals(speed[0], speed[2]);
        assertEquals(attack[0] + 2, attack[2]);
        assertEquals(attack[0], attack[3]);
        // Crimson: +4 blood per feeding and +2 health per heal.
        player.m_6858_(false);
        data.m_128405_("Blood", 50);
        var prey = Host.spawn(player, EntityType.VILLAGER, 1, 0);
        Host.hold(player, VampireMod.FANGS.get(), 1);
        player.interactOn(prey, InteractionHand.MAIN_HAND);
        // Clan is still 3 from the loop. Feeding from 50 ends at 74, which is 20 from the bite
        // plus the crimson 4.
        assertEquals(74, data.m_128451_("Blood"));
        // BloodXp at the level-3 threshold makes the heal healing(3, 0), to which the clan adds 2.
        data.m_128405_("BloodXp", VampireProgression.threshold(3));
        player.m_21153_(10);
        Host.client().pressKey("key.elvynvampire.heal");
        Host.ticks(1);
        assertEquals(10 + VampireProgression.healing(3, 0) + 2, player.m_21223_(), 0.01);
    }
}
