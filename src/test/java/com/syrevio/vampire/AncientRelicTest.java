/*
 * Checks the relic slot from three sides: using a relic from the hand moves it into
 * RelicEquipment's single slot, each relic's bonus shows in attribute values one tick after it is
 * placed, and the slot survives a relog and a death with the shown game rule on but empties with
 * it off. Each attribute check compares against a value read before the relic went in, so only the
 * relic's own change is measured.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22279_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22281_;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22284_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.Test;

/** Job 17: ancient relics, worn from their own slot, each with its power. */
class AncientRelicTest {
    @Test
    void useEquipsARelicThatGivesItsPower() {
        var player = Host.vampire("RelicBearer");
        double attack = player.attributeValue(f_22281_);
        Host.hold(player, VampireMod.CRIMSON_RELIC.get(), 1);
        player.useItem(MAIN_HAND);
        assertTrue(player.m_21205_().m_41619_());
        // The relic leaves the hand at once on use, but its attack bonus is only seen after a
        // tick.
        Host.ticks(1);
        assertEquals(attack + 3, player.attributeValue(f_22281_), 1e-9);
        // The slot is taken: another relic stays in hand.
        Host.hold(player, VampireMod.STONE_RELIC.get(), 1);
        player.useItem(MAIN_HAND);
        assertTrue(player.m_21205_().m_150930_(VampireMod.STONE_RELIC.get()));
        assertTrue(RelicEquipment.equipped(player).m_150930_(VampireMod.CRIMSON_RELIC.get()));
    }

    @Test
    void eachKindActsOnlyForAVampireWithBlood() {
        var player = Host.vampire("RelicKinds");
        var slot = RelicEquipment.inventory(player);
        // A base of 6 is set for this attribute so the relics show as differences: the stone relic
        // brings it to 10, and at zero blood it falls back to 6.
        player.m_21051_(f_22284_).m_22100_(6);
        Host.ticks(1);
        double attack = player.attributeValue(f_22281_), speed = player.attributeValue(f_22279_);
        slot.m_6836_(0, new ItemStack(VampireMod.STONE_RELIC.get()));
        Host.ticks(1);
        assertEquals(10, player.attributeValue(f_22284_), 1e-9);
        assertEquals(speed - 0.015, player.attributeValue(f_22279_), 1e-9);
        VampireMod.data(player).m_128405_("Blood", 0);
        Host.ticks(1);
        assertEquals(6, player.attributeValue(f_22284_), 1e-9);
        VampireMod.data(player).m_128405_("Blood", 100);
        // Swapping stone for night must drop stone's bonuses: attack ends 2 below its start, the
        // attribute 2 below the base of 6, and speed back where it began.
        slot.m_6836_(0, new ItemStack(VampireMod.NIGHT_RELIC.get()));
        Host.ticks(1);
        assertEquals(attack - 2, player.attributeValue(f_22281_), 1e-9);
        assertEquals(4, player.attributeValue(f_22284_), 1e-9);
        assertEquals(speed, player.attributeValue(f_22279_), 1e-9);
        // Sprinting, the night relic adds 0.02 before the sprint bonus multiplies it.
        player.m_6858_(true);
        Host.ticks(1);
        double fast = player.attributeValue(f_22279_);
        slot.m_6836_(0, ItemStack.f_41583_);
        Host.ticks(1);
        // The sprinting speed with the night relic must be 1.2 times the sprinting speed with the
        // slot empty.
        assertEquals(1.2, fast / player.attributeValue(f_22279_), 1e-9);

        var human = Host.world("RelicHuman");
        // The same stone relic on a human leaves this attribute at 0, where the vampire got 10.
        RelicEquipment.inventory(human).m_6836_(0, new ItemStack(VampireMod.STONE_RELIC.get()));
        Host.ticks(1);
        assertEquals(0, human.attributeValue(f_22284_), 1e-9);
    }

    @Test
    void relicIsKeptOnRelogAndCloneAndDroppedOnDeath() {
        var player = Host.world("RelicKeeper");
        var players = Host.server().m_6846_();
        Host.hold(player, VampireMod.NIGHT_RELIC.get(), 1);
        player.useItem(MAIN_HAND);
        // Removing the player from the list and joining again under the same name acts as a relog,
        // and the relic must still be equipped.
        players.remove(player);
        player = Host.client().join("RelicKeeper");
        assertTrue(RelicEquipment.equipped(player).m_150930_(VampireMod.NIGHT_RELIC.get()));
        Host.server().gameRules().set(GameRules.f_46133_, true);
        player = Host.dieAndRespawn(player);
        assertTrue(RelicEquipment.equipped(player).m_150930_(VampireMod.NIGHT_RELIC.get()));
        Host.server().gameRules().set(GameRules.f_46133_, false);
        // The level is taken before the death so the search for the dropped relic looks in the
        // world where the player died.
        var level = player.m_9236_();
        player = Host.dieAndRespawn(player);
        assertTrue(RelicEquipment.equipped(player).m_41619_());
        assertTrue(level.allEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().m_150930_(VampireMod.NIGHT_RELIC.get())));
    }
}
