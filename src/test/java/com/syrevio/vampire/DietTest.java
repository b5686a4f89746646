/*
 * Checks the blood diet bonus set by the last feeding: which prey gives which attribute bonus, how
 * long it lasts, what the client label and detail lines show, and that death ends it. Each feeding
 * replaces the bonus of the one before, so feeding on a different kind of prey removes the earlier
 * bonus.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** Job 27: the blood diet of the last feeding, its bonus, expiry and the profile on the client. */
class DietTest {
    @Test
    void villagerBloodGivesArmourForAMinuteAndTheClientShowsIt() {
        var player = Host.vampire("Diner", 1);
        double armour = player.attributeValue(Attributes.f_22284_);
        Host.feed(player, Host.spawn(player, EntityType.VILLAGER, 1, 0));
        // Villager blood adds exactly 2 to the armour attribute.
        assertEquals(armour + 2, player.attributeValue(Attributes.f_22284_));
        String label = BloodDietClient.label().getString();
        // The seconds are matched as 56 to 58, allowing a few ticks of slack between the feed and
        // this read.
        assertTrue(label.matches("Villager blood: 5[6-8] s left"), label);
        assertEquals("+2 armor", BloodDietClient.detail().getString());
        // 1140 ticks are 57 seconds, enough to run out the time left, so the armour returns to
        // base and the label clears.
        Host.ticks(1140);
        assertEquals(armour, player.attributeValue(Attributes.f_22284_));
        assertEquals("No blood bonus", BloodDietClient.label().getString());
    }

    @Test
    void playerBloodGivesAttackAnimalsNothingAndDeathEndsIt() {
        var player = Host.vampire("Gourmet", 1);
        double attack = player.attributeValue(Attributes.f_22281_), armour = player.attributeValue(Attributes.f_22284_);
        Host.feed(player, Host.spawn(player, EntityType.VILLAGER, 1, 0));
        var victim = Host.server().m_6846_().join("Victim", UUID.randomUUID());
        victim.setPos(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        Host.feed(player, victim);
        // Feeding on a player replaces the villager bonus: attack rises by 2 and armour is back to
        // its base.
        assertEquals(attack + 2, player.attributeValue(Attributes.f_22281_));
        assertEquals(armour, player.attributeValue(Attributes.f_22284_));
        assertEquals("Player blood", BloodDietClient.label().getString().split(":")[0]);
        // Feeding on this other entity type removes the attack bonus, so that prey gives no bonus
        // of its own.
        Host.feed(player, Host.spawn(player, EntityType.f_20549_, 1, 0));
        assertEquals(attack, player.attributeValue(Attributes.f_22281_));
        Host.feed(player, Host.spawn(player, EntityType.VILLAGER, 1, 0));
        // A fresh villager bonus is set before death so the test can show that death removes it;
        // the 20 ticks let the client label update.
        player = Host.dieAndRespawn(player);
        Host.ticks(20);
        assertEquals("No blood bonus", BloodDietClient.label().getString());
    }
}
