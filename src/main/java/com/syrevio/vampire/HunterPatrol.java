/*
 * Spawns a small group of VampireHunterEntity near a player and removes them later. spawn() checks
 * config and world conditions, then limits the group by how many hunters are already in a box
 * inflated by 64 around the player. It searches a random ring for spots that pass every block
 * check and have no player close by, and stores an end time 6000 ahead of the current game time on
 * each hunter. tick() is called on the event bus for living entities and removes a hunter once
 * that stored VrakhirPatrolEnd value has been reached.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class HunterPatrol {
    public static boolean spawn(ServerPlayer player, int threat) {
        ServerLevel level = player.m_284548_();
        // No spawn unless both config toggles are on, the level is the overworld, difficulty
        // is not peaceful and the game rule is enabled.
        if (!VrakhirConfig.HUNTER_PATROLS.get() || !VrakhirConfig.HUNTER_SPAWNS.get() || !level.m_46472_().equals(Level.f_46428_)
                || level.m_46791_() == Difficulty.PEACEFUL
                || !level.m_46469_().m_46207_(GameRules.f_46134_)) return false;
        int nearby = level.m_45976_(VampireHunterEntity.class, player.m_20191_().m_82400_(64.0D)).size();
        // The group size is 2 for threat 1 and 3 otherwise, but never more than 8 minus the
        // hunters already nearby. For example, 7 nearby with threat 3 gives 1, and 8 or more gives
        // 0, so nothing spawns.
        int count = Math.min(threat == 1 ? 2 : 3, 8 - nearby);
        if (count <= 0) return false;
        int spawned = 0;
        // There are at most 32 attempts, and each attempt adds at most one hunter because of the
        // break after a successful add.
        for (int i = 0; i < 32 && spawned < count; i++) {
            double theta = player.m_217043_().m_188500_() * Math.PI * 2.0D;
            // Each attempt uses a uniform random angle and a radius from 24 up to 32.
            double radius = 24.0D + player.m_217043_().m_188500_() * 8.0D;
            int x = (int) Math.floor(player.m_20185_() + Math.cos(theta) * radius);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(theta) * radius);
            // The scan runs from 6 above the player's height down to 6 below and takes the first
            // spot that passes, starting from the top.
            for (int y = 6; y >= -6; y--) {
                BlockPos pos = new BlockPos(x, player.m_20183_().m_123342_() + y, z);
                // Every check on the spot, the block under it and the block above it must pass;
                // any failure moves on to the next height.
                if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos) || !level.m_8055_(pos.m_7495_())
                        .m_60783_(level, pos.m_7495_(), Direction.UP) || !level.m_6425_(pos).m_76178_()
                        || !level.m_6425_(pos.m_7494_()).m_76178_() || !level.m_8055_(pos).m_60795_()
                        || !level.m_8055_(pos.m_7494_()).m_60795_()) continue;
                // Since 256 is 16 squared, any player within 16 of the spot's centre blocks the
                // spawn.
                boolean watched = level.m_6907_().stream().anyMatch(candidate ->
                        candidate.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D) < 256.0D);
                if (watched) continue;
                VampireHunterEntity hunter = VampireEntities.HUNTER.get().m_20615_(level);
                if (hunter == null) continue;
                hunter.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
                if (level.m_45786_(hunter) && level.m_45933_(hunter, hunter.m_20191_()).size() <= 0) {
                    // Threat 1 calls preparePatrol(0) and threat 2 calls preparePatrol(1). Any
                    // other threat gives 2 to the first hunter and 1 to each later one.
                    hunter.preparePatrol(threat == 1 ? 0 : threat == 2 ? 1 : spawned == 0 ? 2 : 1);
                    hunter.getPersistentData().m_128356_("VrakhirPatrolEnd", level.m_46467_() + 6000L);
                    hunter.m_6710_(player);
                    if (level.m_7967_(hunter)) { spawned++; break; }
                }
            }
        }
        // The player only gets the message when at least one hunter was actually added.
        if (spawned > 0) player.m_213846_(Component.m_237115_("society.elvynvampire.patrol"));
        return spawned > 0;
    }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof VampireHunterEntity hunter && !hunter.m_9236_().f_46443_) {
            // Hunters with no stored end read 0, so this check never removes them.
            long end = hunter.getPersistentData().m_128454_("VrakhirPatrolEnd");
            if (end > 0 && hunter.m_9236_().m_46467_() >= end) hunter.m_146870_();
        }
    }
}
