/*
 * Gives a full vampire a timed bonus that depends on the kind of creature it fed on. consume maps
 * the target to a kind and records the kind and an expiry game time in the player's data. apply
 * then turns the kind into attribute modifiers. On the server, each player tick clears the data
 * for anyone who is not a full vampire, reapplies the modifiers so expired bonuses fall away, and
 * sends the kind and remaining ticks to the client once a second. Death clears the diet on the
 * respawned player.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class BloodDiet {
  /**
   * Both UUIDs are fixed so each tick finds and replaces the same modifier instead of stacking new
   * ones.
   */
  private static final UUID ARMOR = UUID.fromString("a0e8c819-27dc-4fbd-b78e-bb3b6c9a2871");
  private static final UUID DAMAGE = UUID.fromString("a0e8c819-27dc-4fbd-b78e-bb3b6c9a2872");

  /**
   * A player gives kind 2, a villager gives kind 1, and anything else gives 0, meaning no bonus.
   */
  static int source(LivingEntity target) { return target instanceof Player ? 2 : target instanceof Villager ? 1 : 0; }

  public static void consume(Player player, LivingEntity target) { set(player, source(target)); }

  static void set(Player player, int kind) {
    CompoundTag data = VampireMod.data(player);
    data.m_128405_("DietKind", Math.max(0, Math.min(2, kind)));
    // Kind 0 expires at once; kinds 1 and 2 last 1200 ticks. The kind passed in is used unclamped
    // for this choice.
    data.m_128356_("DietUntil", player.m_9236_().m_46467_() + (kind == 0 ? 0 : 1200));
    apply(player);
  }

  /**
   * Remaining ticks are clamped to 0..1200, and anyone who is not a full vampire always gets 0.
   */
  static int ticks(Player player) { return VampireMod.isFullVampire(player) ? (int) Math.min(1200, Math.max(0, VampireMod.data(player).m_128454_("DietUntil") - player.m_9236_().m_46467_())) : 0; }

  public static int kind(Player player) {
    if (ticks(player) <= 0) return 0;
    return Math.max(0, Math.min(2, VampireMod.data(player).m_128451_("DietKind")));
  }

  private static void mod(Player player, Attribute attribute, UUID id, double value) {
    AttributeInstance instance = player.m_21051_(attribute); if (instance == null) return;
    // Leaves a modifier that already has the wanted value untouched, so the per-tick apply does
    // not remove and re-add it.
    AttributeModifier existing = instance.m_22111_(id); if (existing != null && existing.m_22218_() == value) return;
    // A value of 0 only removes the modifier.
    instance.m_22120_(id); if (value != 0) instance.m_22118_(new AttributeModifier(id, "Vrakhir blood type", value, AttributeModifier.Operation.ADDITION));
  }

  static void apply(Player player) {
    int kind = kind(player);
    // Kind 1 adds 2 through the ARMOR modifier, and kind 2 adds 2 through the DAMAGE modifier;
    // only one of the two can be active at a time.
    mod(player, Attributes.f_22284_, ARMOR, kind == 1 ? 2 : 0);
    mod(player, Attributes.f_22281_, DAMAGE, kind == 2 ? 2 : 0);
  }

  @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
    if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
    if (!VampireMod.isFullVampire(player)) { VampireMod.data(player).m_128473_("DietKind"); VampireMod.data(player).m_128473_("DietUntil"); }
    apply(player);
    // Syncs every 20 ticks; the client treats state older than 60 ticks as stale.
    if (player.f_19797_ % 20 == 0) VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VampireNetwork.BloodProfile(kind(player), ticks(player)));
  }

  /**
   * LOWEST priority lets this run after other clone handlers, so the death reset holds whatever
   * those handlers copied.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST) public static void clone(PlayerEvent.Clone event) {
    if (event.isWasDeath()) { VampireMod.data(event.getEntity()).m_128473_("DietKind"); VampireMod.data(event.getEntity()).m_128473_("DietUntil"); }
  }
}
