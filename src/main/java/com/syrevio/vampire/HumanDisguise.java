/*
 * Keeps a disguise flag in the vampire data tag for full vampires. Turning it on costs 5 Blood and
 * is refused while a lock time is still ahead. Attacking, taking damage or dealing damage calls
 * `reveal`, which drops the flag and sets a 200-tick lock. The flag is also dropped on login and
 * on player clone. An end-phase tick clears it whenever `active` no longer holds or Blood has run
 * out.
 */
package com.syrevio.vampire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class HumanDisguise {
    static final String ACTIVE = "Disguise", LOCK = "DisguiseLock";

    /**
     * The stored flag alone is not enough: it counts only while every other condition also holds.
     */
    public static boolean active(Player player) {
        return player.m_6084_() && !player.m_5833_() && VampireMod.isFullVampire(player) && !BatForm.active(player)
                && VampireMod.data(player).m_128471_(ACTIVE);
    }

    /**
     * Returns whether the disguise changed. Turning it off is always allowed and free. Turning it
     * on needs at least 5 Blood and an expired lock; for example, Blood 7 drops to 2.
     */
    static boolean toggle(Player player) {
        CompoundTag data = VampireMod.data(player);
        if (active(player)) {
            data.m_128473_(ACTIVE);
            return true;
        }
        if (!player.m_6084_() || player.m_5833_() || !VampireMod.isFullVampire(player) || BatForm.active(player)
                || data.m_128451_("Blood") < 5 || data.m_128454_(LOCK) > player.m_9236_().m_46467_()) return false;
        data.m_128405_("Blood", data.m_128451_("Blood") - 5);
        data.m_128379_(ACTIVE, true);
        return true;
    }

    public static void use(ServerPlayer player) {
        boolean ok = toggle(player);
        // The message key ends in "on" or "off" after a change, and in "blocked" when `toggle`
        // refused.
        player.m_5661_(Component.m_237115_("disguise.elvynvampire." + (ok ? (active(player) ? "on" : "off") : "blocked")), true);
        VampireMod.syncHud(player);
    }

    public static void reveal(Player player) {
        if (player.m_9236_().f_46443_) return;
        CompoundTag data = VampireMod.data(player);
        // Read before the flag is removed, so the "broken" message only appears when a disguise
        // was really active; the lock is set either way.
        boolean wasActive = active(player);
        data.m_128473_(ACTIVE);
        // Block re-disguising for a while after being revealed
        data.m_128356_(LOCK, player.m_9236_().m_46467_() + 200L);
        if (wasActive && player instanceof ServerPlayer serverPlayer)
            serverPlayer.m_5661_(Component.m_237115_("disguise.elvynvampire.broken"), true);
    }

    @SubscribeEvent public static void attack(AttackEntityEvent e) { reveal(e.getEntity()); }

    @SubscribeEvent
    public static void hurt(LivingHurtEvent e) {
        // The damaged player and a player source of the damage are each revealed, so one hit can
        // break two disguises.
        if (e.getEntity() instanceof Player player) reveal(player);
        if (e.getSource().m_7639_() instanceof Player attacker) reveal(attacker);
    }

    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent e) { VampireMod.data(e.getEntity()).m_128473_(ACTIVE); }
    /**
     * LOWEST priority runs this after the other handlers of the event, so a flag copied by them is
     * still removed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST) public static void clone(PlayerEvent.Clone e) {
        VampireMod.data(e.getEntity()).m_128473_(ACTIVE);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_) return;
        Player player = e.player;
        CompoundTag data = VampireMod.data(player);
        // Also wipes flags that `active` now rejects, for example after bat form starts, so a
        // stale flag cannot come back later.
        if (!active(player) || data.m_128451_("Blood") <= 0) data.m_128473_(ACTIVE);
    }
}
