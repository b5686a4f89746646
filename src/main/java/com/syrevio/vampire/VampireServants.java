/*
 * Lets a full-vampire player bind a weakened VampireEntity as a servant and control it. Ownership,
 * order mode and guard post live in the entity's persistent data, and ServantRoster holds the
 * server-wide record of which servants each player has. The servant's tick releases any servant
 * whose roster entry is gone, so roster removals in dismiss and death take effect even for
 * unloaded entities. Modes are 0 (stay with the master, within 24 blocks), 1 (guard the post,
 * within 12 blocks) and 2 (never fight). The Orders goal moves the servant toward its master or
 * its post.
 */
package com.syrevio.vampire;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class VampireServants {
  /**
   * These keys go in the entity's persistent data. OWNER being present is what bound() tests.
   */
  static final String OWNER = "VrakhirMaster", MODE = "VrakhirOrder", HOME = "VrakhirGuardPost";

  public static boolean bound(VampireEntity vampire) { return vampire.getPersistentData().m_128403_(OWNER); }
  /**
   * A stored value outside 0..2 is clamped, and a missing key gives 0.
   */
  public static int mode(VampireEntity vampire) { return Math.max(0, Math.min(2, vampire.getPersistentData().m_128451_(MODE))); }
  public static ServerPlayer owner(VampireEntity vampire) {
    // Null when the vampire is unbound or has no server. Otherwise the server's player lookup
    // result for the stored UUID.
    return bound(vampire) && vampire.m_20194_() != null ? vampire.m_20194_().m_6846_().m_11259_(vampire.getPersistentData().m_128342_(OWNER)) : null;
  }
  /**
   * Always false for an unbound vampire. Otherwise true for the master itself or for any servant
   * bound to the same master UUID.
   */
  public static boolean friendly(VampireEntity vampire, Entity entity) {
    return bound(vampire) && (entity.m_20148_().equals(vampire.getPersistentData().m_128342_(OWNER))
      || entity instanceof VampireEntity ally && bound(ally)
        && ally.getPersistentData().m_128342_(OWNER).equals(vampire.getPersistentData().m_128342_(OWNER)));
  }
  /**
   * Unbound vampires may fight anything. A bound one needs a mode other than 2, and a master that
   * passes its checks and is in the same level. The target must not be friendly. Player targets
   * need further checks on the victim, the server and the master.
   */
  public static boolean canFight(VampireEntity vampire, LivingEntity target) {
    if (!bound(vampire)) return true;
    ServerPlayer master = owner(vampire);
    return mode(vampire) != 2 && master != null && master.m_6084_() && master.m_9236_() == vampire.m_9236_()
      && VampireMod.isFullVampire(master) && !friendly(vampire, target)
      && !master.m_7307_(target)
      && (!(target instanceof Player victim) || !victim.m_7500_() && !victim.m_5833_() && master.m_20194_().m_129799_() && master.m_7099_(victim));
  }

  static boolean bind(Player player, VampireEntity vampire) {
    // Lords, blood-moon vampires and summoned ones are refused. Health must be at most a quarter
    // of the maximum health, and the player needs at least 20 blood.
    if (vampire.m_9236_().f_46443_ || vampire.m_20194_() == null || !VampireMod.isFullVampire(player) || !player.m_6084_() || player.m_5833_() || BatForm.active(player) || !vampire.m_6084_() || bound(vampire) || vampire instanceof VampireLordEntity || vampire instanceof BloodMoonVampireEntity || vampire.getPersistentData().m_128403_("VrakhirSummoner") || vampire.m_21223_() > vampire.m_21233_() * 0.25F || VampireMod.data(player).m_128451_("Blood") < 20) return false;
    // The roster is updated first, so a refusal leaves the vampire's data and the player's blood
    // unchanged.
    if (!ServantRoster.get(vampire.m_20194_()).add(player.m_20148_(), vampire.m_20148_())) return false;
    vampire.getPersistentData().m_128362_(OWNER, player.m_20148_());
    vampire.getPersistentData().m_128405_(MODE, 0);
    // The guard post starts at the block where the servant was bound, stored as a packed long.
    vampire.getPersistentData().m_128356_(HOME, vampire.m_20183_().m_121878_());
    vampire.m_6710_(null); vampire.m_6703_(null); vampire.m_21573_().m_26573_(); vampire.m_21530_();
    // The earlier check guarantees at least 20 blood, so this never goes negative.
    VampireMod.data(player).m_128405_("Blood", VampireMod.data(player).m_128451_("Blood") - 20);
    return true;
  }

  static void release(VampireEntity vampire) {
    vampire.m_5810_();
    // Both calls run before the keys are removed, because each tests bound() and reads OWNER.
    if (bound(vampire)) ServantEquipment.returnGear(vampire);
    if (bound(vampire) && vampire.m_20194_() != null)
      ServantRoster.get(vampire.m_20194_()).remove(
        vampire.getPersistentData().m_128342_(OWNER), vampire.m_20148_());
    vampire.getPersistentData().m_128473_(OWNER); vampire.getPersistentData().m_128473_(MODE);
    vampire.getPersistentData().m_128473_(HOME); vampire.m_6710_(null);
    vampire.m_6703_(null); vampire.m_21573_().m_26573_();
  }

  static void order(VampireEntity vampire, int mode) {
    vampire.getPersistentData().m_128405_(MODE, Math.max(0, Math.min(2, mode)));
    // Every order moves the guard post to the servant's current block, so mode 1 guards wherever
    // it stood when ordered.
    vampire.getPersistentData().m_128356_(HOME, vampire.m_20183_().m_121878_());
    vampire.m_6710_(null); vampire.m_6703_(null); vampire.m_21573_().m_26573_();
  }

  @SubscribeEvent
  public static void interact(PlayerInteractEvent.EntityInteract event) {
    // Main hand only, server side, within 4 blocks (16 squared) and with line of sight.
    if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getTarget() instanceof VampireEntity vampire) || !(event.getEntity() instanceof ServerPlayer player) || player.m_20280_(vampire) > 16 || !player.m_142582_(vampire)) return;
    ItemStack held = player.m_21205_();
    boolean owner = bound(vampire) && vampire.getPersistentData().m_128342_(OWNER).equals(player.m_20148_());
    if (owner && held.m_41619_()) {
      if (player.m_6144_()) { release(vampire); player.m_5661_(Component.m_237115_("servant.elvynvampire.released"), true); }
      else ServantEquipment.open(player, vampire);
    } else if (owner && held.m_150930_(VampireMod.BOTTLE.get())) {
      ServantEquipment.heal(player, vampire, held);
    } else if (held.m_150930_(VampireMod.BLOOD.get())) {
      if (bind(player, vampire)) {
        // Outside creative mode, one blood is consumed and a replacement item is added, with
        // dropping it as the fallback when adding fails.
        if (!player.m_7500_()) { held.m_41774_(1); if (!player.m_150109_().m_36054_(new ItemStack(Items.f_42590_))) player.m_36176_(new ItemStack(Items.f_42590_), false); }
        player.m_5661_(Component.m_237115_("servant.elvynvampire.bound"), true);
        vampire.m_5496_(SoundEvents.f_11887_, 1, .6F);
      } else player.m_5661_(Component.m_237115_("servant.elvynvampire.need"), true);
    } else return;
    event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
  }

  /**
   * LOWEST priority makes this handler run after the handlers at every higher priority.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public static void death(LivingDeathEvent event) {
    if (event.getEntity() instanceof VampireEntity vampire && bound(vampire) && vampire.m_20194_() != null)
      ServantRoster.get(vampire.m_20194_()).remove(
        vampire.getPersistentData().m_128342_(OWNER), vampire.m_20148_());
  }

  public static void tick(VampireEntity vampire) {
    if (!bound(vampire)) return;
    // The roster decides: if the entry was removed, for example by dismiss while this entity was
    // unloaded, the servant frees itself here.
    if (!ServantRoster.get(vampire.m_20194_()).contains(
        vampire.getPersistentData().m_128342_(OWNER), vampire.m_20148_())) {
      release(vampire); return;
    }
    ServerPlayer master = owner(vampire);
    LivingEntity target = vampire.m_5448_();
    // Raises the off-hand item within 6 blocks (36 squared) for 35 of every 80 ticks, so it blocks
    // and lowers in a cycle.
    boolean block = target != null && canFight(vampire, target) && vampire.m_20280_(target) < 36
      && vampire.m_21206_().m_150930_(Items.f_42740_) && vampire.f_19797_ % 80 < 35;
    if (block && !vampire.m_6117_()) vampire.m_6672_(InteractionHand.OFF_HAND);
    else if (!block && vampire.m_6117_()) vampire.m_5810_();
    // Drops a target that is no longer fightable, that is more than 12 blocks from the post in
    // mode 1, or that is more than 24 blocks from the master in mode 0.
    if (target != null && (!canFight(vampire, target)
        || mode(vampire) == 1 && target.m_20238_(Vec3.m_82512_(BlockPos.m_122022_(vampire.getPersistentData().m_128454_(HOME)))) > 144
        || mode(vampire) == 0 && master != null && target.m_20280_(master) > 576)) vampire.m_6710_(null);
    // Every 10 ticks an idle servant adopts a recent foe of the master. It prefers the mob that
    // last hurt the master when that stamp is under 100 ticks old, otherwise the mob the master
    // last hurt, and requires range within 12 blocks and line of sight.
    if (vampire.m_5448_() == null && mode(vampire) != 2 && master != null && master.m_9236_() == vampire.m_9236_() && vampire.f_19797_ % 10 == 0) {
      LivingEntity adopted = master.f_19797_ - master.m_21213_() < 100 ? master.m_21188_() : null;
      if (adopted == null && master.f_19797_ - master.m_21215_() < 100) adopted = master.m_21214_();
      if (adopted != null && adopted.m_6084_() && canFight(vampire, adopted) && vampire.m_20280_(adopted) < 144 && vampire.m_142582_(adopted)) vampire.m_6710_(adopted);
    }
  }

  /**
   * Numbers servants in roster order. A servant not loaded in any level shows only the first 8
   * characters of its UUID. Returns 1 as the command result.
   */
  public static int describe(ServerPlayer player) {
    List<UUID> servants = ServantRoster.get(player.m_20194_()).list(player.m_20148_());
    player.m_213846_(Component.m_237110_("servant.elvynvampire.count", servants.size()));
    for (int i = 0; i < servants.size(); i++) {
      UUID uuid = servants.get(i); String place = uuid.toString().substring(0, 8);
      for (ServerLevel world : player.m_20194_().m_129785_()) {
        Entity entity = world.m_8791_(uuid);
        if (entity != null) { place = entity.m_7755_().getString() + " @ " + entity.m_20183_().m_123344_() + " / " + world.m_46472_().m_135782_(); break; }
      }
      player.m_213846_(Component.m_237113_((i + 1) + ": " + place));
    }
    return 1;
  }

  public static int dismiss(ServerPlayer player, int number) {
    ServantRoster roster = ServantRoster.get(player.m_20194_());
    List<UUID> servants = roster.list(player.m_20148_());
    // Takes a 1-based index from describe's numbering. Out of range returns 0 and changes nothing.
    if (number < 1 || number > servants.size()) return 0;
    UUID uuid = servants.get(number - 1);
    // Removal happens even when the entity isn't loaded. Its next tick then finds no entry and
    // releases it.
    roster.remove(player.m_20148_(), uuid);
    for (ServerLevel world : player.m_20194_().m_129785_()) {
      Entity entity = world.m_8791_(uuid);
      if (entity instanceof VampireEntity vampire && bound(vampire) && vampire.getPersistentData().m_128342_(OWNER).equals(player.m_20148_()))
        release(vampire);
    }
    player.m_213846_(Component.m_237115_("servant.elvynvampire.released"));
    return 1;
  }

  /**
   * Only mode 1 servants take guard targets, and only within 12 blocks (144 squared) of the post's
   * block centre.
   */
  public static boolean guardTarget(VampireEntity vampire, LivingEntity entity) {
    return bound(vampire) && mode(vampire) == 1
      && entity.m_20238_(Vec3.m_82512_(BlockPos.m_122022_(vampire.getPersistentData().m_128454_(HOME)))) <= 144 && canFight(vampire, entity);
  }

  public static final class Orders extends Goal {
    private final VampireEntity vampire;
    /**
     * Claims movement and looking, so goals that need either flag can't run alongside it.
     */
    public Orders(VampireEntity vampire) { this.vampire = vampire; m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }
    @Override public boolean m_8036_() {
      if (!bound(vampire)) return false;
      ServerPlayer master = owner(vampire);
      // Runs while the servant is passive, while the master fails any check, or while it has no
      // target. A servant with a valid master and target is left to its combat goals.
      return mode(vampire) == 2 || master == null || !master.m_6084_() || master.m_9236_() != vampire.m_9236_() || !VampireMod.isFullVampire(master) || vampire.m_5448_() == null;
    }
    @Override public void m_8037_() {
      ServerPlayer master = owner(vampire);
      // Clearing the target here also keeps a passive or masterless servant from fighting.
      if (mode(vampire) == 2 || master == null || !master.m_6084_() || master.m_9236_() != vampire.m_9236_() || !VampireMod.isFullVampire(master)) { vampire.m_6710_(null); vampire.m_21573_().m_26573_(); return; }
      Vec3 destination = mode(vampire) == 1 ? Vec3.m_82512_(BlockPos.m_122022_(vampire.getPersistentData().m_128454_(HOME))) : master.m_20182_();
      // Sun exposure halts all pathing, whatever the mode.
      if (vampire.sunExposed()) { vampire.m_21573_().m_26573_(); return; }
      // Repaths at most every 10 ticks when farther than 2 blocks (mode 1) or 3 blocks (mode 0),
      // and only if the destination block's chunk is loaded. It stops moving within 2 blocks.
      if (vampire.m_20182_().m_82557_(destination) > (mode(vampire) == 1 ? 4 : 9) && vampire.f_19797_ % 10 == 0 && vampire.m_9236_().m_46805_(BlockPos.m_274446_(destination)))
        vampire.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.05D);
      else if (vampire.m_20182_().m_82557_(destination) < 4) vampire.m_21573_().m_26573_();
      // The master can't be null here because of the early return, so even a guarding servant
      // keeps looking at its master.
      vampire.m_21563_().m_24960_(master, 25, 25);
    }
    /**
     * Clears any path left when the goal stops, so the servant doesn't keep walking to an old
     * destination.
     */
    @Override public void m_8041_() { vampire.m_21573_().m_26573_(); }
  }
}
