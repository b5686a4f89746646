/*
 * Tests the heartbeat the client plays for preysense: the server sends the prey's distance, the
 * client turns it into beats whose spacing shrinks as prey comes closer, and several conditions
 * silence them. The beats helper advances one tick at a time and records each newly started
 * heartbeat as its tick and volume, and gaps turns that record into tick spacings. Config values
 * changed inside a test are set back before it ends, since the other tests read the same settings.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Job 39: preysense from the server, the client's heartbeat, its silence rules and its owners. */
class HeartbeatTest {
    /**
     * The client's sound manager, whose played list grows with every sound started; beats reads
     * only the part added during each tick.
     */
    private static final SoundManager SOUNDS = Host.client().m_91106_();

    /** A vampire at night, past the awakening, with a villager straight ahead at the given distance. */
    private static Villager preyAhead(String name, int distance) {
        ServerPlayer player = Host.vampire(name);
        Host.server().m_129783_().data().dayTime = 14000;
        // 60 ticks pass before the prey appears so the awakening beat, which owns the heartbeat
        // first, is over.
        Host.ticks(60);
        Villager prey = EntityType.VILLAGER.m_20615_(player.m_9236_());
        prey.setPos(0.5, 64, 0.5 + distance);
        player.m_9236_().m_7967_(prey);
        return prey;
    }

    /** The heartbeats that start over the given ticks, as "tick@volume". */
    private static List<String> beats(int ticks) {
        List<String> beats = new ArrayList<>();
        for (int tick = 0; tick < ticks; tick++) {
            int before = SOUNDS.played.size();
            Host.ticks(1);
            // Only SimpleSoundInstance heartbeats are kept; other sounds started in the same tick
            // are ignored.
            for (var sound : SOUNDS.played.subList(before, SOUNDS.played.size()))
                if (sound instanceof SimpleSoundInstance beat && beat.sound() == VampireSenses.HEARTBEAT.get())
                    beats.add(tick + "@" + beat.volume());
        }
        return beats;
    }

    private static List<Integer> gaps(List<String> beats) {
        List<Integer> gaps = new ArrayList<>();
        // Each entry is split at @ and neighbouring start ticks are subtracted, so n beats give n
        // - 1 gaps.
        for (int i = 1; i < beats.size(); i++)
            gaps.add(Integer.parseInt(beats.get(i).split("@")[0]) - Integer.parseInt(beats.get(i - 1).split("@")[0]));
        return gaps;
    }

    @Test
    void preyHeartbeatQuickensAsPreyComesCloser() {
        Villager prey = preyAhead("Senser", 6);
        List<String> far = beats(80);
        ServerPlayer player = Host.client().serverPlayer();
        // The server sends a Preysense packet carrying distance 6 and the player's dimension.
        assertTrue(player.f_8906_.sent.contains(new VampireNetwork.Preysense(6, player.m_9236_().m_46472_().m_135782_())));
        // 6 blocks beat every 27 ticks, 2 blocks every 18, at 0.32 of the volume setting 50.
        assertEquals(List.of(27, 27), gaps(far));
        // The setting 50 counts as 0.5, so 0.32 × 0.5 gives 0.16.
        assertTrue(far.stream().allMatch(beat -> beat.endsWith("@0.16")));
        prey.setPos(0.5, 64, 2.5);
        List<String> near = beats(60);
        // Only the last two gaps are checked, since the first beats after moving the prey may
        // still keep the old spacing.
        assertEquals(List.of(18, 18), gaps(near).subList(gaps(near).size() - 2, gaps(near).size()));
    }

    @Test
    void heartbeatFallsSilentWhenAnyConditionFails() {
        Villager prey = preyAhead("Silent", 6);
        assertTrue(beats(30).size() > 0);
        var last = SOUNDS.played.get(SOUNDS.played.size() - 1);
        // An open screen stops the beat that is playing.
        Host.client().m_91152_(new VampireSensesScreen(null));
        // While the screen is open no new beat starts, and the one recorded last is no longer
        // playing.
        assertEquals(List.of(), beats(30));
        assertTrue(SOUNDS.playing.stream().noneMatch(sound -> sound == last));
        Host.client().m_91152_(null);
        // Turning the heartbeat off or setting its volume to 0 each silences it.
        VrakhirClientConfig.HEARTBEAT.set(false);
        assertEquals(List.of(), beats(30));
        VrakhirClientConfig.HEARTBEAT.set(true);
        VrakhirClientConfig.HEARTBEAT_VOLUME.set(0);
        assertEquals(List.of(), beats(30));
        VrakhirClientConfig.HEARTBEAT_VOLUME.set(50);
        // Stone from y 64 to 66 at z 3 walls off the prey; the first 20 ticks are let pass before
        // checking that no beats come.
        for (int y = 64; y < 67; y++) prey.m_9236_().m_7731_(new BlockPos(0, y, 3), Blocks.STONE.m_49966_(), 3);
        beats(20);
        assertEquals(List.of(), beats(30));
    }

    @Test
    void awakeningAndLowBloodOwnTheHeartbeat() {
        ServerPlayer player = Host.vampire("Owner");
        Host.server().m_129783_().data().dayTime = 14000;
        // The awakening beats at 0.4 of the volume setting, whatever the blood.
        List<String> awakening = beats(20);
        // 0.4 × 0.5 gives 0.2.
        assertTrue(awakening.size() > 0 && awakening.stream().allMatch(beat -> beat.endsWith("@0.2")));
        Host.ticks(60);
        Villager prey = EntityType.VILLAGER.m_20615_(player.m_9236_());
        prey.setPos(0.5, 64, 6.5);
        player.m_9236_().m_7967_(prey);
        VampireMod.data(player).m_128405_("Blood", 10);
        // At blood 10 the hunger beat (every 20 ticks) silences the prey's.
        List<String> hungry = beats(60);
        // The hunger beat keeps 20-tick spacing at 0.2 even with prey 6 blocks ahead, which would
        // otherwise beat every 27 ticks at 0.16.
        assertEquals(List.of(20, 20), gaps(hungry).subList(gaps(hungry).size() - 2, gaps(hungry).size()));
        assertTrue(hungry.stream().allMatch(beat -> beat.endsWith("@0.2")));
        // With hunger effects off, the prey's own beats come back at 0.16.
        VrakhirClientConfig.HUNGER_EFFECTS.set(false);
        List<String> prey6 = beats(60);
        VrakhirClientConfig.HUNGER_EFFECTS.set(true);
        assertTrue(prey6.size() > 0 && prey6.stream().allMatch(beat -> beat.endsWith("@0.16")));
    }
}
