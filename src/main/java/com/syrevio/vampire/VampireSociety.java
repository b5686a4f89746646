/*
 * Tracks a player's vampire clan and the hunter heat built up by incidents against villagers,
 * storing both in the player's VampireMod.data tag and sending them to that player's client.
 * incident and choose change the tag in response to gameplay and player requests. The tick handler
 * runs once every 20 ticks and moves the timers on. Heat decays only after a quiet spell, and
 * while the heat tier is above 0 a countdown schedules HunterPatrol spawns. Every change ends with
 * sync, so the client's SocietyState mirrors the clan, the clamped heat and the cooldown.
 */
package com.syrevio.vampire;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** Server-side clan choices plus hunter-notoriety patrols. */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class VampireSociety {
    /**
     * The stored Clan value is passed through SocietyRules.clan, so callers get whatever that
     * normalises it to, with 0 meaning no clan as choose treats it.
     */
    public static int clan(Player player) { return SocietyRules.clan(VampireMod.data(player).m_128451_("Clan")); }

    /**
     * Non-villager victims leave every counter untouched; discovered is only forwarded to
     * SocietyRules.incident to size the heat rise.
     */
    public static void incident(ServerPlayer player, LivingEntity victim, boolean discovered) {
        if (!(victim instanceof Villager)) return;
        CompoundTag data = VampireMod.data(player);
        int before = SocietyRules.heat(data.m_128451_("HunterHeat"));
        int after = SocietyRules.incident(before, discovered);
        data.m_128405_("HunterHeat", after);
        // Resetting both timers means decay restarts from zero after any incident: 120 quiet
        // seconds, then one heat point per further 30 seconds.
        data.m_128405_("QuietTicks", 0);
        data.m_128405_("HeatDecayTicks", 0);
        // On the first crossing out of tier 0 the patrol countdown is raised to at least 1200
        // ticks, giving about a minute before the first patrol; a longer pending countdown is
        // kept.
        if (SocietyRules.tier(before) == 0 && SocietyRules.tier(after) > 0) data.m_128405_("PatrolTicks", Math.max(1200, data.m_128451_("PatrolTicks")));
        // The warning fires only when the tier rises, not on every heat gain within the same tier.
        if (SocietyRules.tier(after) > SocietyRules.tier(before)) player.m_213846_(Component.m_237110_("society.elvynvampire.warning", after));
        sync(player);
    }

    public static void choose(ServerPlayer player, int requested) {
        // Requests outside 1..3 are ignored, and so are requests while dead, while a
        // spectator, when not a full vampire or while in bat form.
        if (requested < 1 || requested > 3 || !player.m_6084_() || player.m_5833_() || !VampireMod.isFullVampire(player) || BatForm.active(player)) return;
        CompoundTag data = VampireMod.data(player);
        int current = clan(player);
        if (current == requested) return;
        // Switching away from an existing clan costs blood and respects the cooldown
        if (current != 0 && (data.m_128451_("ClanCooldown") > 0 || data.m_128451_("Blood") < 50)) {
            player.m_5661_(Component.m_237115_("society.elvynvampire.change_cost"), true);
            return;
        }
        // Blood is taken only when leaving an existing clan, so joining the first clan is free
        // and, since the cooldown check also needs current != 0, not blocked by a running
        // cooldown.
        if (current != 0) data.m_128405_("Blood", data.m_128451_("Blood") - 50);
        data.m_128405_("Clan", requested);
        // 6000 ticks, counted down by 20 every 20 ticks in tick, so five minutes before the next
        // switch.
        data.m_128405_("ClanCooldown", 20 * 60 * 5);
        // Powers are refreshed after Clan is written, so they see the new clan before the HUD and
        // society state are sent.
        VampireMod.updatePowers(player);
        VampireMod.syncHud(player);
        sync(player);
        player.m_213846_(Component.m_237110_("society.elvynvampire.joined", Component.m_237115_("society.elvynvampire.clan" + requested)));
    }

    private static void sync(ServerPlayer player) {
        CompoundTag data = VampireMod.data(player);
        // The cooldown is clamped at 0 for display, and heat is sent through SocietyRules.heat
        // just as the tick reads it.
        VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VampireNetwork.SocietyState(clan(player), SocietyRules.heat(data.m_128451_("HunterHeat")), Math.max(0, data.m_128451_("ClanCooldown"))));
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Work is done only at the END phase, server-side, on ticks where f_19797_ is a multiple
        // of 20; each pass then accounts for 20 ticks at once.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 20 != 0) return;
        CompoundTag data = VampireMod.data(player);
        // The clan cooldown keeps running even while dead or spectating, unlike the quiet and
        // patrol timers below.
        data.m_128405_("ClanCooldown", Math.max(0, data.m_128451_("ClanCooldown") - 20));
        if (player.m_6084_() && !player.m_5833_()) {
            // QuietTicks is capped at 2400, so once 120 quiet seconds have passed every further
            // pass goes to the decay timer.
            data.m_128405_("QuietTicks", Math.min(20 * 120, data.m_128451_("QuietTicks") + 20));
            if (data.m_128451_("QuietTicks") >= 20 * 120) {
                int decay = data.m_128451_("HeatDecayTicks") + 20;
                // Every 600 accumulated ticks heat drops by one through SocietyRules.heat; for
                // example heat 3 reaches 0 after 120 s plus 3 × 30 s of quiet.
                if (decay >= 20 * 30) {
                    data.m_128405_("HunterHeat", SocietyRules.heat(data.m_128451_("HunterHeat") - 1));
                    decay = 0;
                }
                data.m_128405_("HeatDecayTicks", decay);
            }
            int heat = SocietyRules.heat(data.m_128451_("HunterHeat"));
            // The patrol countdown advances only for full vampires with a heat tier above 0, and
            // not in creative mode or while sleeping.
            if (VampireMod.isFullVampire(player) && !player.m_7500_() && !player.m_5803_() && SocietyRules.tier(heat) > 0) {
                int next = Math.max(0, data.m_128451_("PatrolTicks") - 20);
                data.m_128405_("PatrolTicks", next);
                if (next == 0) {
                    boolean spawned = HunterPatrol.spawn(player, SocietyRules.tier(heat));
                    // A successful spawn schedules the next patrol in 6000 ticks (five minutes),
                    // while a failed one retries after 1200 ticks (one minute).
                    data.m_128405_("PatrolTicks", spawned ? 20 * 300 : 20 * 60);
                }
            }
        }
        // Sync runs on every 20-tick pass, even when nothing changed or the player is dead.
        sync(player);
    }
}
