/*
 * Runs blood moons in the overworld. A scheduled day's night is active when the config allows it.
 * Every 20 ticks the level tick warns players once before dusk on a scheduled day and sends the
 * current moon state to each of them. During an active night, once per 1200 ticks, it tries to
 * spawn tagged vampires on open ground around exposed players, under a level-wide cap and a
 * per-player cap.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class BloodMoon {
  // Every seventh day is a blood moon day
  static boolean scheduled(long gameTime) { return gameTime >= 0L && (gameTime / 24_000L + 1L) % 7L == 0L; }
  /**
   * Night covers ticks 13000–22999 of the day.
   */
  static boolean night(long gameTime) { long time = Math.floorMod(gameTime, 24_000); return scheduled(gameTime) && time >= 13_000L && time < 23_000L; }

  public static boolean active(ServerLevel level) {
    return level.m_46472_().equals(Level.f_46428_) && VrakhirConfig.BLOOD_MOONS.get() && night(level.m_46468_());
  }

  @SubscribeEvent public static void tick(TickEvent.LevelTickEvent event) {
    if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
    if (!level.m_46472_().equals(Level.f_46428_)) return;
    // The state, day and clock are read before the 20-tick throttle, but they are only used after
    // it.
    boolean state = active(level); long day = level.m_46468_() / 24_000L; long clock = Math.floorMod(level.m_46468_(), 24_000);
    if (level.m_46467_() % 20L != 0L) return;
    for (ServerPlayer player : level.m_6907_()) {
      CompoundTag data = player.getPersistentData();
      // The warning window is ticks 11000–12999. The stored value is day + 1, so an unset tag,
      // which reads as 0, never suppresses day 0's warning.
      if (VrakhirConfig.BLOOD_MOONS.get() && scheduled(level.m_46468_()) && clock >= 11_000L && clock < 13_000L && data.m_128454_("MoonWarningDay") != day + 1L) {
        data.m_128356_("MoonWarningDay", day + 1L);
        player.m_213846_(Component.m_237115_("moon.elvynvampire.warning"));
      }
      VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VampireNetwork.MoonState(state));
    }
    // Spawning needs an active moon, a 1200-tick boundary, spawns enabled in the config, a
    // difficulty other than peaceful, and the game rule to be on.
    if (!state || level.m_46467_() % 1_200L != 0L || !VrakhirConfig.VAMPIRE_SPAWNS.get() || level.m_46791_() == Difficulty.PEACEFUL || !level.m_46469_().m_46207_(GameRules.f_46134_)) return;
    int total = 0;
    // Counts living blood moon vampires in the whole level toward a cap of 8.
    for (Entity entity : level.m_8583_()) if (entity instanceof BloodMoonVampireEntity && entity.m_6084_()) total++;
    for (ServerPlayer player : level.m_6907_()) {
      if (total >= 8) break;
      // Skips creative, spectator and dead players, and any player without sky above them.
      if (player.m_7500_() || player.m_5833_() || !player.m_6084_() || !level.m_45527_(player.m_20183_())) continue;
      // Skips players that already have two of these vampires within 64 blocks.
      if (level.m_45976_(BloodMoonVampireEntity.class, player.m_20191_().m_82400_(64D)).size() >= 2) continue;
      for (int attempt = 0; attempt < 12; attempt++) {
        // Each attempt picks a random point 28 blocks away from the player on a circle.
        double angle = level.f_46441_.m_188500_() * Math.PI * 2D; int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * 28D), z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * 28D);
        boolean spawned = false;
        // Scans from 6 blocks above the player's height down to 6 below and stops at the first
        // usable spot.
        for (int y = 6; y >= -6; y--) {
          BlockPos spawn = new BlockPos(x, player.m_20183_().m_123342_() + y, z);
          // A squared distance of 400 keeps every spawn at least 20 blocks from all players.
          if (!safe(level, spawn) || level.m_6907_().stream().anyMatch(other -> other.m_20275_(spawn.m_123341_() + .5D, spawn.m_123342_(), spawn.m_123343_() + .5D) < 400D)) continue;
          BloodMoonVampireEntity mob = VampireEntities.BLOOD_MOON.get().m_20615_(level); if (mob == null) break;
          mob.m_7678_(x + .5D, spawn.m_123342_(), z + .5D, 0F, 0F); if (!level.m_45786_(mob) || !level.m_45933_(mob, mob.m_20191_()).isEmpty()) continue;
          // Tags the mob with the moon day and makes it persistent.
          mob.getPersistentData().m_128356_("MoonSpawnDay", day + 1L); mob.m_21530_();
          if (!level.m_7967_(mob)) continue;
          total++; spawned = true; break;
        }
        if (spawned) break;
      }
    }
  }

  /**
   * A spot counts as usable only if it meets all of these: both blocks are loaded, it sits inside
   * the height limits with headroom, it lies within the world border, it sees the sky, and it
   * stands on a solid top face that is not the excluded block. It also needs two air blocks above
   * it with no fluid.
   */
  static boolean safe(ServerLevel level, BlockPos position) { return level.m_46805_(position) && level.m_46805_(position.m_7495_()) && position.m_123342_() > level.m_141937_() && position.m_123342_() + 2 < level.m_151558_() && level.m_6857_().m_61937_(position) && level.m_45527_(position) && level.m_8055_(position.m_7495_()).m_60783_(level, position.m_7495_(), Direction.UP) && !level.m_8055_(position.m_7495_()).m_60713_(Blocks.f_50450_) && level.m_8055_(position).m_60795_() && level.m_8055_(position.m_7494_()).m_60795_() && level.m_6425_(position).m_76178_() && level.m_6425_(position.m_7494_()).m_76178_(); }
}
