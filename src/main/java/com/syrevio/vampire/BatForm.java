/*
 * Runs bat form for full vampires on the server. A toggle stores flight flags, fly speed, game
 * mode, position and dimension in a restore tag, sets the active flag and grants flight at a
 * talent-scaled speed. Each end-of-tick pass keeps that flight in force, drains blood on a timer
 * and calls finish when a requirement fails. finish looks for a spot where a normal-size player
 * fits, restores the abilities and clears the flag; if it finds none it grounds the player, keeps
 * the flag and returns false. Event handlers block actions and fall damage, shrink the hitbox and
 * broadcast state.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class BatForm {
    /**
     * Flag key in persistent data; BatFormClient writes the same key on the client, so active()
     * works on both sides.
     */
    public static final String ACTIVE = "VrakhirBat";
    /**
     * Snapshot taken by toggle; its presence alone makes finish do work even if the flag is
     * already cleared.
     */
    private static final String RESTORE = "VrakhirBatRestore";

    /**
     * Null-tolerant so client code can pass a local player that may be absent; a missing key reads
     * as false.
     */
    public static boolean active(Player player) {
        return player != null && player.getPersistentData().m_128471_(ACTIVE);
    }

    /**
     * Sends the flag to this player and every client tracking them; called after each change and
     * every 40 ticks while active.
     */
    public static void notifyState(ServerPlayer player) {
        VampireNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new VampireNetwork.BatState(player.m_20148_(), active(player)));
    }

    private static void message(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_("bat.elvynvampire." + key), true);
    }

    /**
     * Switches form in either direction; the 20-tick BatSwitchDelay, counted down in tick,
     * debounces both entering and leaving. Leaving goes through finish with the safe search.
     */
    public static void toggle(ServerPlayer player) {
        CompoundTag persist = player.getPersistentData();
        if (persist.m_128451_("BatSwitchDelay") > 0) return;
        if (active(player)) {
            finish(player, true);
            return;
        }
        CompoundTag data = VampireMod.data(player);
        // Dead players, spectators and players who are not full vampires are ignored without a
        // message; the checks after this one each show one.
        if (!player.m_6084_() || player.m_5833_() || !VampireMod.isFullVampire(player)) return;
        // Bat form unlocks at progression level 8, computed from BloodXp.
        if (VampireProgression.level(data.m_128451_("BloodXp")) < 8) {
            message(player, "locked");
            return;
        }
        if (data.m_128451_("Blood") <= 0) {
            message(player, "empty");
            return;
        }
        // Any of these states, being off the ground, or having no room for a 0.6 by 1.8 box at the
        // current spot blocks the transform with the ground message, so the saved spot is one the
        // player can return to.
        if (player.m_20159_() || player.m_5803_() || player.m_21255_() || player.m_20072_()
                || !player.m_20096_() || !fits(player, player.m_20182_())) {
            message(player, "ground");
            return;
        }

        HumanDisguise.reveal(player);
        Abilities abilities = player.m_150110_();
        // finish restores the saved flight only if the game mode still matches this name, and it
        // returns to this position only inside the recorded dimension.
        CompoundTag info = new CompoundTag();
        info.m_128379_("MayFly", abilities.f_35936_);
        info.m_128379_("Flying", abilities.f_35935_);
        info.m_128350_("Speed", abilities.m_35942_());
        info.m_128359_("GameMode", player.f_8941_.m_9290_().m_46405_());
        savePosition(info, player.m_20182_());
        info.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        persist.m_128365_(RESTORE, info);
        persist.m_128379_(ACTIVE, true);
        persist.m_128405_("BatSwitchDelay", 20);

        player.m_5810_();
        player.m_6858_(false);
        player.m_20124_(Pose.STANDING);
        // Refreshing dimensions fires the Size event, which now sees the flag set just above and
        // applies the bat box.
        player.m_6210_();
        abilities.f_35936_ = true;
        abilities.f_35935_ = true;
        abilities.m_35943_(VampireProgression.batSpeed(data.m_128451_("TalentRanks")));
        player.m_6885_();
        // Clears the fall distance built up so far, so the transform does not lead to fall damage.
        player.f_19789_ = 0F;
        notifyState(player);
        VampireMod.syncHud(player);
        message(player, "entered");
    }

    private static void savePosition(CompoundTag data, Vec3 position) {
        data.m_128347_("X", position.f_82479_);
        data.m_128347_("Y", position.f_82480_);
        data.m_128347_("Z", position.f_82481_);
    }

    /**
     * True when the block is loaded, lies inside the world border, and a 0.6-wide, 1.8-tall box at
     * the position stays within build height without collisions, i.e. a player of normal size can
     * stand there.
     */
    private static boolean fits(ServerPlayer player, Vec3 position) {
        BlockPos pos = BlockPos.m_274446_(position);
        return player.m_9236_().m_46805_(pos)
                && player.m_9236_().m_6857_().m_61937_(pos)
                && position.f_82480_ >= player.m_9236_().m_141937_()
                && position.f_82480_ + 1.8D < player.m_9236_().m_151558_()
                && player.m_9236_().m_45756_(player, new AABB(
                position.f_82479_ - 0.3D, position.f_82480_, position.f_82481_ - 0.3D,
                position.f_82479_ + 0.3D, position.f_82480_ + 1.8D, position.f_82481_ + 0.3D));
    }

    /**
     * Search order: the current position, then hollow cube shells of radius 1 to 3 around it, then
     * up to 8 blocks above the saved position when still in the saved dimension; returns null when
     * nothing fits.
     */
    private static Vec3 escape(ServerPlayer player, CompoundTag info) {
        if (fits(player, player.m_20182_())) return player.m_20182_();
        for (int radius = 1; radius <= 3; radius++) {
            for (int y = -radius; y <= radius; y++) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Skips the inner cells so each radius tests only its surface; radius 2
                        // tests 98 of its 125 offsets.
                        if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) != radius) continue;
                        Vec3 candidate = player.m_20182_().m_82520_(x, y, z);
                        if (fits(player, candidate)) return candidate;
                    }
                }
            }
        }
        // The saved position only means something in the dimension it was recorded in; tick moves
        // it whenever the bat rests on a spot that fits.
        if (info.m_128461_("Dimension").equals(player.m_9236_().m_46472_().m_135782_().toString())) {
            Vec3 original = new Vec3(info.m_128459_("X"), info.m_128459_("Y"), info.m_128459_("Z"));
            for (int up = 0; up <= 8; up++) {
                if (fits(player, original.m_82520_(0, up, 0))) return original.m_82520_(0, up, 0);
            }
        }
        return null;
    }

    /**
     * Returns true once the player is out of bat form. With safe false, used on death, it skips
     * the search and stays in place without teleporting.
     */
    public static boolean finish(ServerPlayer player, boolean safe) {
        CompoundTag persist = player.getPersistentData();
        // Nothing to undo when neither the flag nor the snapshot exists, as on a normal login.
        if (!active(player) && !persist.m_128441_(RESTORE)) return true;
        CompoundTag info = persist.m_128469_(RESTORE);
        Vec3 target = safe ? escape(player, info) : player.m_20182_();
        // No room to grow back: flight is removed so the player drops, unless creative or
        // spectator allows flying, the flag stays set, and the blocked message shows only on ticks
        // that are multiples of 40.
        if (target == null) {
            player.m_150110_().f_35935_ = false;
            player.m_150110_().f_35936_ = player.m_7500_() || player.m_5833_();
            player.m_6885_();
            if (player.f_19797_ % 40 == 0) message(player, "blocked");
            return false;
        }

        // Cleared before refreshing dimensions so the Size handler leaves the normal size in
        // place.
        persist.m_128379_(ACTIVE, false);
        player.m_6210_();
        // Teleports through the connection so the client's position matches the chosen spot.
        if (safe) player.f_8906_.m_9774_(
                target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(), player.m_146909_());
        Abilities abilities = player.m_150110_();
        // Saved flight flags apply only when the game mode is unchanged; creative and spectator
        // may always fly, but only spectators are put into flight regardless of the snapshot.
        boolean sameMode = info.m_128461_("GameMode").equals(player.f_8941_.m_9290_().m_46405_());
        abilities.f_35936_ = player.m_7500_() || player.m_5833_() || (sameMode && info.m_128471_("MayFly"));
        abilities.f_35935_ = abilities.f_35936_ && (player.m_5833_() || (sameMode && info.m_128471_("Flying")));
        // Falls back to 0.05 when the snapshot has no speed; BatScreen uses the same value as 100
        // percent.
        abilities.m_35943_(info.m_128441_("Speed") ? info.m_128457_("Speed") : 0.05F);
        player.m_6885_();
        persist.m_128473_(RESTORE);
        persist.m_128405_("BatSwitchDelay", 20);
        // A mid-air exit sets BatLanding so that tick slows the descent and the fall handler
        // cancels damage until the player lands.
        if (safe && !player.m_20096_()) persist.m_128379_("BatLanding", true);
        player.f_19789_ = 0F;
        notifyState(player);
        VampireMod.syncHud(player);
        return true;
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick on the server, for living players only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !player.m_6084_()) return;
        CompoundTag persist = player.getPersistentData();
        // Counts down the switch delay set by toggle and finish.
        if (persist.m_128451_("BatSwitchDelay") > 0) persist.m_128405_("BatSwitchDelay", persist.m_128451_("BatSwitchDelay") - 1);
        if (persist.m_128471_("BatLanding")) {
            if (player.m_20096_() || player.m_20072_() || active(player) || player.m_5833_()) {
                persist.m_128473_("BatLanding");
            } else if (player.m_20184_().f_82480_ < -0.15D) {
                player.m_20256_(player.m_20184_().m_82542_(1, 0, 1).m_82520_(0, -0.15D, 0));
                player.f_19864_ = true;
                player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player));
            }
            player.f_19789_ = 0F;
        }
        if (!active(player)) return;

        CompoundTag data = VampireMod.data(player);
        // Losing any requirement ends the form through the same safe exit as a manual toggle.
        if (!VampireMod.isFullVampire(player) || VampireProgression.level(data.m_128451_("BloodXp")) < 8
                || data.m_128451_("Blood") <= 0 || player.m_5833_()
                || player.m_20159_() || player.m_5803_()) {
            finish(player, true);
            return;
        }
        Abilities abilities = player.m_150110_();
        float speed = VampireProgression.batSpeed(data.m_128451_("TalentRanks"));
        // Puts flight and speed back whenever they differ, as after a game mode switch or a new
        // talent rank, and sends an update only then.
        if (!abilities.f_35936_ || !abilities.f_35935_ || abilities.m_35942_() != speed) {
            abilities.f_35936_ = true;
            abilities.f_35935_ = true;
            abilities.m_35943_(speed);
            player.m_6885_();
        }
        player.f_19789_ = 0F;
        player.m_6858_(false);
        // Refreshes the saved return point each tick the bat rests on a spot that fits, keeping
        // escape's last fallback close.
        if (player.m_20096_() && fits(player, player.m_20182_())) {
            savePosition(persist.m_128469_(RESTORE), player.m_20182_());
        }

        // Creative players fly without draining blood.
        if (!player.m_7500_()) {
            int timer = data.m_128451_("BatDrainTicks");
            // The progression interval is divided by 20 with integer division before
            // BloodDrainTimer advances the stored counter; when a point is consumed, Blood drops
            // by one but never below 0.
            BloodDrainTimer.Result drain = BloodDrainTimer.advance(timer,
                    VampireProgression.batDrainInterval(data.m_128451_("TalentRanks")) / 20, true);
            if (drain.consumePoint()) data.m_128405_("Blood", Math.max(0, data.m_128451_("Blood") - 1));
            data.m_128405_("BatDrainTicks", drain.ticks());

            if (data.m_128451_("Blood") <= 0) {
                finish(player, true);
                return;
            }
        }
        // The rebroadcast every 40 ticks keeps clients in step even if they missed a change.
        if (player.f_19797_ % 40 == 0) {
            notifyState(player);
        }
    }

    /**
     * Bat hitbox is 0.5 wide and 0.9 tall with eyes at 0.45, applied whenever size is refreshed
     * while the flag is set, on either side.
     */
    @SubscribeEvent
    public static void size(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player && active(player)) {
            event.setNewSize(EntityDimensions.m_20395_(0.5F, 0.9F));
            event.setNewEyeHeight(0.45F);
        }
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        if (active(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void interact(PlayerInteractEvent event) {
        // setCanceled throws on a non-cancelable event, so those interaction subtypes pass
        // through.
        if (active(event.getEntity()) && event.isCancelable()) event.setCanceled(true);
    }

    /** Prevents breaking blocks while in bat form. */
    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) {
        if (active(event.getPlayer())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        // Fall damage is also cancelled during the BatLanding descent after a mid-air exit.
        if (event.getEntity() instanceof Player player
                && (active(player) || player.getPersistentData().m_128471_("BatLanding"))) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        // A player who starts watching another gets that target's current state right away, so the
        // target renders correctly from the start.
        if (event.getEntity() instanceof ServerPlayer watcher && event.getTarget() instanceof ServerPlayer target) {
            VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> watcher),
                    new VampireNetwork.BatState(target.m_20148_(), active(target)));
        }
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A form still flagged from a blocked logout exit is ended here before broadcasting.
            finish(player, true);
            notifyState(player);
        }
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) notifyState(player);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) notifyState(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // If the exit is blocked, the flag persists and login tries again.
        if (event.getEntity() instanceof ServerPlayer player) finish(player, true);
    }

    @SubscribeEvent
    public static void travel(EntityTravelToDimensionEvent event) {
        // Dimension travel is cancelled while the form cannot be left, so a player never changes
        // dimension in bat form.
        if (event.getEntity() instanceof ServerPlayer player && !finish(player, true)) {
            event.setCanceled(true);
        }
    }

    /**
     * LOWEST priority lets other handlers cancel the death first, and cancelled events do not
     * reach this one; the unsafe finish restores abilities in place.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void death(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) finish(player, false);
    }
}
