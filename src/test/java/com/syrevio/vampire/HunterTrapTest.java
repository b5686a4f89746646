/*
 * Exercises the hunter trap block. It is placed through a player's item use on the floor below, a
 * victim is walked onto it and off again, and then HunterTrap.snared and the victim's f_22279_
 * attribute are read. The helper placed reports whether the trap now sits one block above the
 * clicked floor. The helper stepsOn spends two ticks on the trap and then moves the victim two
 * blocks away before asking, so a true result means the snare outlasts leaving the block. Hunters
 * join as extra players, because the owner being online is one of the snare conditions.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.ai.attributes.Attributes.f_22279_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** Job 19: the hunter trap snares vampires that step on it. */
class HunterTrapTest {
    /**
     * A random UUID makes each call a distinct player, even though every hunter is named Trapper.
     */
    private static ServerPlayer hunter() { return Host.server().m_6846_().join("Trapper", UUID.randomUUID()); }

    /**
     * The click lands on the top face of the block at y 63, so the trap should appear at y 64. A
     * false result means the placement was refused.
     */
    private static boolean placed(ServerPlayer owner, int x) {
        Host.hold(owner, VampireMod.HUNTER_TRAP_ITEM.get(), 1);
        owner.useItemOn(MAIN_HAND, new BlockPos(x, 63, 0), Direction.UP);
        return owner.m_9236_().m_8055_(new BlockPos(x, 64, 0)).m_60713_(VampireMod.HUNTER_TRAP.get());
    }

    /**
     * The victim is moved off the trap before the check, so true shows the snare holds it rather
     * than just noting where it stands.
     */
    private static boolean stepsOn(LivingEntity victim, int x) {
        victim.setPos(x + 0.5, 64, 0.5);
        Host.ticks(2);
        victim.setPos(x + 0.5, 64, 2.5);
        return HunterTrap.snared(victim);
    }

    @Test
    void trapSnaresAVampireUntilItIsBroken() {
        var vampire = Host.vampire("TrapVictim");
        var hunter = hunter();
        double speed = vampire.attributeValue(f_22279_);
        assertTrue(placed(hunter, 3));
        assertTrue(stepsOn(vampire, 3));
        assertEquals("You are caught in a hunter trap!", Host.lastMessage(vampire));
        // With the attribute read before the snare, a value of 0.4 times that reading shows the
        // snare scales it. Breaking the trap restores it exactly, within 1e-9.
        assertEquals(speed * 0.4, vampire.attributeValue(f_22279_), 1e-9);
        assertTrue(vampire.m_9236_().m_8055_(new BlockPos(3, 64, 0)).m_61143_(HunterTrap.TRIGGERED));
        hunter.breakBlock(new BlockPos(3, 64, 0));
        assertFalse(HunterTrap.snared(vampire));
        assertEquals(speed, vampire.attributeValue(f_22279_), 1e-9);
    }

    @Test
    void trapNeedsASturdyFloor() {
        var hunter = Host.world("TrapSetter");
        assertTrue(placed(hunter, 3));
        // Not on top of another trap, and gone once its floor is.
        Host.hold(hunter, VampireMod.HUNTER_TRAP_ITEM.get(), 1);
        // Clicking the top of the placed trap tries to put a second trap at y 65, which must stay
        // air. Breaking the floor at y 63 then takes the first trap with it.
        hunter.useItemOn(MAIN_HAND, new BlockPos(3, 64, 0), Direction.UP);
        assertTrue(hunter.m_9236_().m_8055_(new BlockPos(3, 65, 0)).m_60795_());
        hunter.breakBlock(new BlockPos(3, 63, 0));
        assertTrue(hunter.m_9236_().m_8055_(new BlockPos(3, 64, 0)).m_60795_());
    }

    @Test
    void ownerOnlinePvpAndVampirismDecideWhoIsSnared() {
        var vampire = Host.vampire("TrapRules");
        var hunter = hunter();
        // Whether or not the vampire's own trap at x 2 was placed, stepping there leaves the
        // vampire free.
        placed(vampire, 2);
        assertFalse(stepsOn(vampire, 2));
        // Each case changes one condition and sets it back before the next: PvP off, creative
        // mode, a human victim, then the owner logged out. The vampire is refused in every one of
        // them.
        Host.server().setPvpAllowed(false);
        placed(hunter, 4);
        assertFalse(stepsOn(vampire, 4));
        Host.server().setPvpAllowed(true);
        vampire.setGameMode(GameType.CREATIVE);
        assertFalse(stepsOn(vampire, 4));
        vampire.setGameMode(GameType.SURVIVAL);
        var human = Host.server().m_6846_().join("TrapHuman", UUID.randomUUID());
        assertFalse(stepsOn(human, 4));
        Host.server().m_6846_().remove(hunter);
        assertFalse(stepsOn(vampire, 4));
        // An ownerless trap takes vampire mobs only.
        var level = vampire.m_284548_();
        // Set straight into the level with no placing player, this trap has no owner. It ignores
        // the vampire player but snares a vampire mob that is spawned and then walked onto it.
        level.m_7731_(new BlockPos(6, 64, 0), VampireMod.HUNTER_TRAP.get().m_49966_(), 3);
        assertFalse(stepsOn(vampire, 6));
        var mob = VampireEntities.VAMPIRE.get().m_20615_(level);
        level.m_7967_(mob);
        assertTrue(stepsOn(mob, 6));
    }

    @Test
    void snareLastsEightyTicksAndImmunityTwoHundred() {
        var vampire = Host.vampire("TrapImmune");
        var hunter = hunter();
        double speed = vampire.attributeValue(f_22279_);
        placed(hunter, 3);
        placed(hunter, 5);
        // Counting the two ticks inside each stepsOn, the last step starts 200 ticks after the
        // first one began (2 + 80 + 2 + 116). So the immunity has just run out when the trap at x
        // 5 is stepped on again.
        assertTrue(stepsOn(vampire, 3));
        Host.ticks(80);
        assertFalse(HunterTrap.snared(vampire));
        assertEquals(speed, vampire.attributeValue(f_22279_), 1e-9);
        assertFalse(stepsOn(vampire, 5));
        Host.ticks(116);
        assertTrue(stepsOn(vampire, 5));
    }
}
