/*
 * Writes values that are out of range or switch features off into the server config file, then
 * loads the spec from it. The test checks which values the getters return, and that sun burn,
 * blood moons and natural hunter spawns stay off in a running world. The finally block writes the
 * saved text back and reloads it, so later tests see the original settings.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** Job 35: the server config file as the host reads it, within the mod's ranges, and the jobs reading it. */
class ServerConfigTest {
    @Test
    void editedServerConfigIsKeptInRangeAndTheJobsFollowIt() throws IOException {
        ServerPlayer player = Host.world("Editor");
        Path file = ModLoader.configDir().resolve("elvynvampire-server.toml");
        String saved = Files.readString(file);
        try {
            Files.writeString(file, "sunBurns = false\nbloodMoons = false\nnaturalHunters = false\nbloodPassiveDrainSeconds = 0\n"
                    + "sprintBloodDrainSeconds = 3600\ndashBloodCost = 101\nhealBloodCost = 100\nringWearSeconds = -5\n");
            VrakhirConfig.SPEC.load(file); // the host takes up the edited file
            // Passive drain 0, dash cost 101 and ring time -5 come back as 30, 15 and 10, while
            // 3600 and 100 are kept; the starvation grace missing from the file reads as 15.
            assertEquals(List.of(30, 3600, 15, 100, 10, 15), List.of(VrakhirConfig.DRAIN_SECONDS.get(), VrakhirConfig.SPRINT_DRAIN_SECONDS.get(),
                    VrakhirConfig.DASH_COST.get(), VrakhirConfig.HEAL_COST.get(), VrakhirConfig.RING_WEAR_SECONDS.get(), VrakhirConfig.STARVATION_GRACE.get()));

            ServerLevel level = player.m_284548_();
            // Six full days plus 1000 ticks puts the level in daylight, where the vampire stands
            // in the open.
            level.data().dayTime = 6 * 24000 + 1000;
            VampireEntity vampire = VampireEntities.VAMPIRE.get().m_20615_(level);
            vampire.m_7678_(30.5, 64, 0.5, 0, 0);
            level.m_7967_(vampire);
            Host.ticks(21);
            assertFalse(vampire.isOnFire(), "no sun burn");
            level.data().dayTime = 6 * 24000 + 11000;
            level.data().gameTime = 400; // a spawning minute comes round at 13000, nightfall
            // After 2001 ticks, day time goes from 11000 past 13000 and game time from 400 past
            // 2400, two minutes of 1200 ticks each.
            Host.ticks(2001);
            assertTrue(player.messages.isEmpty(), "no blood moon warning");
            assertFalse(level.allEntities().stream().anyMatch(e -> e instanceof BloodMoonVampireEntity));
            // The hunter's spawn rules refuse a natural spawn here.
            assertFalse(SpawnPlacements.checkSpawnRules(VampireEntities.HUNTER.get(), level, MobSpawnType.NATURAL, new BlockPos(9, 64, 9), level.f_46441_));
        } finally {
            Files.writeString(file, saved);
            // The spec is loaded again so the restored values take effect, not only the restored
            // file text.
            VrakhirConfig.SPEC.load(file);
        }
    }
}
