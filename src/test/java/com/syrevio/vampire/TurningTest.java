package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TurningTest {
    @Test
    void bloodDeathAndBottleMakeAVampire() {
        var player = Host.vampire("Turner");
        assertTrue(VampireMod.isFullVampire(player));
    }
}
