/*
 * Reacts when a player feeds on a victim: nearby villagers who can see both become witnesses, and
 * nearby iron golems target the feeder. The `incident` method writes a per-player cooldown into
 * the player's persistent tag, and each witness gets a panic deadline and the feeder's UUID in its
 * own persistent tag. The `tick` subscriber reads those villager tags on one tick in five. It
 * clears them once the deadline passes or the feeder can no longer be found, and otherwise calls
 * `closeDoors`. That shared pair of villager keys is the only link between the incident path and
 * the tick path.
 */
package com.syrevio.vampire;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class FeedingWitnesses {
    /**
     * All six checks must pass for a villager to count as a witness; 144 is 12 squared, matching
     * the 12-block box that `incident` searches, so the distance test trims that box's corners to
     * a sphere.
     */
    static boolean witnessed(Villager villager, Player player, LivingEntity victim) {
        return villager.m_6084_() && !villager.m_5803_() && villager.m_20280_(player) <= 144 && !player.m_20145_()
                && villager.m_142582_(player) && villager.m_142582_(victim);
    }

    public static void incident(Player player, LivingEntity victim) {
        // Any one of these four guards ends the incident before anything is read or written.
        if (player.m_9236_().f_46443_ || !player.m_6084_() || player.m_7500_() || player.m_5833_()) return;
        long now = player.m_9236_().m_46467_();
        CompoundTag data = player.getPersistentData();
        // The cooldown key holds an absolute game time, so a stored value still ahead of `now`
        // suppresses the whole incident.
        if (data.m_128454_("VrakhirWitnessCooldown") > now) return;
        List<Villager> witnesses = player.m_9236_().m_6443_(Villager.class, player.m_20191_().m_82400_(12),
                villager -> witnessed(villager, player, victim));
        // The method reference takes each villager as its argument, so the list runs nearest-first
        // and the cap of eight below keeps the closest witnesses.
        witnesses.sort(Comparator.comparingDouble(player::m_20280_));
        // With no witnesses the method returns before setting the cooldown or touching golems, so
        // an unseen feeding leaves no trace.
        if (witnesses.isEmpty()) return;
        // The next incident is allowed once `now` reaches the stored value; for example, `now` =
        // 1000 stores 1040, blocking ticks 1001 through 1039.
        data.m_128356_("VrakhirWitnessCooldown", now + 40L);
        // The nearest witnesses panic and remember the feeder
        for (int i = 0; i < Math.min(8, witnesses.size()); i++) {
            Villager villager = witnesses.get(i);
            // Stored as an absolute time; `tick` removes both villager keys once game time reaches
            // it.
            villager.getPersistentData().m_128356_("VrakhirPanicUntil", now + 200L);
            // Lets `tick` look the player up again later; a later incident by another player
            // overwrites it.
            villager.getPersistentData().m_128362_("VrakhirFeeder", player.m_20148_());
            // Both memory entries are given 200 ticks, the same span as the panic deadline written
            // above.
            villager.m_6274_().m_21882_(MemoryModuleType.f_26381_, player.m_269291_().m_269075_(player), 200L);
            villager.m_6274_().m_21882_(MemoryModuleType.f_26382_, player, 200L);
            villager.m_6274_().m_21889_(Activity.f_37984_);
        }
        // Village golems that can see the feeder turn hostile
        int count = 0;
        // The box grows by 16 here, and 256 is 16 squared, so the golem test uses the same
        // sphere-in-box pattern as `witnessed`.
        for (IronGolem golem : player.m_9236_().m_6443_(IronGolem.class, player.m_20191_().m_82400_(16),
                candidate -> candidate.m_6084_() && !candidate.m_28876_() && candidate.m_20280_(player) <= 256
                        && candidate.m_142582_(player) && !candidate.m_7307_(player))) {
            // `count` advances before the target check below, so at most the first four golems
            // from the query are considered even if some of them are skipped.
            if (count++ >= 4) break;
            // A golem whose current target is alive keeps that target.
            if (golem.m_5448_() != null && golem.m_5448_().m_6084_()) continue;
            // The golem is given the player as its target, the player's UUID, and the value 200.
            golem.m_6710_(player);
            golem.m_6925_(player.m_20148_());
            golem.m_7870_(200);
        }
    }

    /**
     * Runs for every living entity, so the cheap type, level and tick-counter checks come first;
     * the modulo limits the work to one tick in five.
     */
    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent e) {
        if (!(e.getEntity() instanceof Villager villager) || villager.m_9236_().f_46443_
                || villager.f_19797_ % 5 != 0) return;
        CompoundTag tag = villager.getPersistentData();
        // Villagers that never witnessed anything stop here, which is the common case.
        if (!tag.m_128403_("VrakhirFeeder")) return;
        // A UUID whose player is not in this level yields null, which falls into the cleanup
        // branch below.
        Player player = villager.m_9236_().m_46003_(tag.m_128342_("VrakhirFeeder"));
        if (tag.m_128454_("VrakhirPanicUntil") <= villager.m_9236_().m_46467_() || player == null || !player.m_6084_()
                || player.m_7500_() || player.m_5833_()) {
            // Both keys are removed together, so a later run stops at the feeder check instead of
            // reusing a stale deadline.
            tag.m_128473_("VrakhirFeeder");
            tag.m_128473_("VrakhirPanicUntil");
            return;
        }
        closeDoors(villager, player);
    }

    /**
     * Scans the 5×3×5 block box around the villager (offsets −2..2, −1..1, −2..2), which is 75
     * positions.
     */
    static void closeDoors(Villager villager, Player player) {
        for (BlockPos pos : BlockPos.m_121940_(villager.m_20183_().m_7918_(-2, -1, -2),
                villager.m_20183_().m_7918_(2, 1, 2))) {
            BlockState state = villager.m_9236_().m_8055_(pos);
            // Only the lower half of a door passes, so each two-block door is handled once, and
            // only when the property tested last is true.
            if (!(state.m_60734_() instanceof DoorBlock door) || !DoorBlock.m_52745_(villager.m_9236_(), pos)
                    || state.m_61143_(DoorBlock.f_52730_) != DoubleBlockHalf.LOWER
                    || !state.m_61143_(DoorBlock.f_52727_)) continue;
            // The horizontal dot product of the door-to-villager and door-to-player vectors is
            // negative only when the two stand on opposite sides. For example, villager offset (1,
            // 0) and player offset (−5, 0) give −5. A player within 3 blocks (squared distance
            // under 9) leaves the door alone.
            Vec3 center = Vec3.m_82512_(pos);
            Vec3 toVillager = villager.m_20182_().m_82546_(center);
            Vec3 toPlayer = player.m_20182_().m_82546_(center);
            // Only close doors that lie between the villager and a player who is not right at the door
            if (toVillager.f_82479_ * toPlayer.f_82479_ + toVillager.f_82481_ * toPlayer.f_82481_ >= 0
                    || player.m_20238_(center) < 9) continue;
            // The box spans the door's two blocks plus 0.15 on each side, so any living entity
            // standing in the doorway keeps the door as it is.
            AABB doorway = new AABB(pos).m_82363_(0, 1, 0).m_82400_(0.15);
            if (!villager.m_9236_().m_45976_(LivingEntity.class, doorway).isEmpty()) continue;
            // Called with no entity and `false`, in line with the comment above.
            door.m_153165_(null, villager.m_9236_(), state, pos, false);
        }
    }
}
