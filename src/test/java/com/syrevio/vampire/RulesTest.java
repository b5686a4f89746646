/*
 * Checks pure functions without a world. For VampireProgression these are the XP thresholds,
 * levels, progress, the XP cap, legacy migration and talent purchase. For BloodDrainTimer it is
 * the tick counter. Each assertion pins one input to one output.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The pure rules the jobs rest on: levels, talents and the sprint drain timer. */
class RulesTest {
    @Test
    void levelsFollowTheThresholdCurve() {
        assertEquals(225, VampireProgression.threshold(3));
        assertEquals(6175, VampireProgression.threshold(20));
        // 224 is one below the level 3 threshold of 225, so it is still level 2.
        assertEquals(2, VampireProgression.level(224));
        assertEquals(3, VampireProgression.level(225));
        // Levels stop at 20, even for the largest int.
        assertEquals(20, VampireProgression.level(Integer.MAX_VALUE));
        assertEquals(40, VampireProgression.progress(150));
        // Adding feed XP to Integer.MAX_VALUE clamps to the level 20 threshold of 6175 instead of
        // overflowing.
        assertEquals(6175, VampireProgression.addFeedXp(Integer.MAX_VALUE));
        assertEquals(300, VampireProgression.migrateLegacy(250));
    }

    @Test
    void talentPurchaseNeedsPointsTierAndParent() {
        int level6 = VampireProgression.threshold(6);
        int ranks = VampireProgression.purchase(level6, 0, 0);
        assertEquals(1, VampireProgression.rank(ranks, 0));
        // Node 1 needs its parent at rank 2 and level 6.
        assertEquals(ranks, VampireProgression.purchase(level6, ranks, 1));
        ranks = VampireProgression.purchase(level6, ranks, 0);
        assertEquals(2, VampireProgression.rank(ranks, 0));
        ranks = VampireProgression.purchase(level6, ranks, 1);
        assertEquals(1, VampireProgression.rank(ranks, 1));
        // Level 1 has no points to spend.
        assertEquals(0, VampireProgression.purchase(0, 0, 0));
    }

    @Test
    void sprintDrainConsumesAPointPerInterval() {
        // With the flag false, the count stays at 50 and no point is used. With it true, 99 ticks
        // returns to 0 and one point is used.
        BloodDrainTimer.Result held = BloodDrainTimer.advance(50, 5, false);
        assertEquals(50, held.ticks());
        assertFalse(held.consumePoint());
        BloodDrainTimer.Result last = BloodDrainTimer.advance(99, 5, true);
        assertEquals(0, last.ticks());
        assertTrue(last.consumePoint());
    }
}
