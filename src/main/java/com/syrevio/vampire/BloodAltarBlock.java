/*
 * Turns this block into an altar that upgrades a vampire's daylight ring along one of three
 * branches, and the branch is kept in the block state. A main-hand use while sneaking cycles the
 * branch. Any other use finds the ring, rejects the attempt with a status message if a check
 * fails, and otherwise calls upgrade. When nothing is rejected and no upgrade happens, the player
 * sees the cost of the next rank. upgrade counts and then consumes bottles and a branch material,
 * writes the branch and rank into the ring's tag, and hands back a stack sized to the number of
 * bottles spent.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class BloodAltarBlock extends Block {
  /**
   * Branch selected on the altar, limited to 1–3; the constructor makes 1 the default.
   */
  public static final IntegerProperty MODE = IntegerProperty.m_61631_("mode", 1, 3);

  public BloodAltarBlock() {
    super(BlockBehaviour.Properties.m_60926_(Blocks.f_152559_).m_60978_(4F));
    m_49959_(f_49792_.m_61090_().m_61124_(MODE, 1));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(MODE); }

  /**
   * Branch 1 and branch 2 each map to their own item, and every other value falls through to the
   * third.
   */
  static Item material(int branch) { return branch == 1 ? Items.f_151049_ : branch == 2 ? Items.f_42415_ : Items.f_42584_; }
  /**
   * Adds up the stack sizes of every inventory slot that holds the item, across all slots.
   */
  static int count(Player player, Item item) { int n = 0; for (int i = 0; i < player.m_150109_().m_6643_(); i++) { ItemStack s = player.m_150109_().m_8020_(i); if (s.m_150930_(item)) n += s.m_41613_(); } return n; }
  /**
   * Shrinks matching stacks slot by slot until the amount is used up, then marks the inventory
   * changed. Callers check count first so that the full amount exists.
   */
  static void consume(Player player, Item item, int amount) { for (int i = 0; i < player.m_150109_().m_6643_() && amount > 0; i++) { ItemStack s = player.m_150109_().m_8020_(i); if (s.m_150930_(item)) { int k = Math.min(amount, s.m_41613_()); s.m_41774_(k); amount -= k; } } player.m_150109_().m_6596_(); }
  static boolean upgrade(Player player, ItemStack stack, int branch) {
    if (!VampireMod.isFullVampire(player) || !stack.m_150930_(VampireMod.DAYLIGHT_RING.get()) || branch < 1 || branch > 3) return false;
    // The create-style tag getter runs first, so the plain tag read later in the line does not
    // find a missing tag. The stored rank is clamped to 0..3.
    int locked = stack.m_41784_().m_128451_("VrakhirRingBranch"); int rank = Math.max(0, Math.min(3, stack.m_41783_().m_128451_("VrakhirRingRank")));
    // A rank-0 ring may take any branch. Once it is ranked it stays on the branch it was first
    // given, and rank 3 is the cap.
    if (rank >= 3 || rank > 0 && locked != branch) return false;
    // Example: from rank 1, next is 2, so the upgrade needs 8 bottles and 2 of the branch
    // material.
    int next = rank + 1; int bottles = next * 4;
    if (count(player, VampireMod.BOTTLE.get()) < bottles || count(player, material(branch)) < next) return false;
    consume(player, VampireMod.BOTTLE.get(), bottles); consume(player, material(branch), next);
    stack.m_41784_().m_128405_("VrakhirRingBranch", branch); stack.m_41783_().m_128405_("VrakhirRingRank", next);
    // Returns a stack whose count equals the bottles spent, then marks the ring-equipment
    // inventory changed so an equipped ring's new tag is kept.
    BloodTankBlock.give(player, new ItemStack(Items.f_42590_, bottles)); RingEquipment.inventory(player).m_6596_();
    return true;
  }

  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
    // The client reports success and does nothing else; all changes happen on the server.
    if (level.f_46443_) return InteractionResult.SUCCESS; int branch = state.m_61143_(MODE);
    // Cycles 1→2, 2→3, 3→1. Flag 3 updates neighbours and sends the new state to clients.
    if (player.m_6144_()) { branch = branch % 3 + 1; level.m_7731_(pos, state.m_61124_(MODE, branch), 3); }
    else {
      // A ring held in the hand wins over the equipped one.
      ItemStack ring = player.m_21120_(hand).m_150930_(VampireMod.DAYLIGHT_RING.get()) ? player.m_21120_(hand) : RingEquipment.equipped(player);
      String error = !VampireMod.isFullVampire(player) ? "message.elvynvampire.ability_vampire" : !ring.m_150930_(VampireMod.DAYLIGHT_RING.get()) ? "base.elvynvampire.need_ring" : null;
      // Repeats the rank and branch rules of upgrade ahead of time so the player gets a specific
      // reason instead of the generic cost message.
      if (error == null && ring.m_41782_() && ring.m_41783_().m_128451_("VrakhirRingRank") > 0) if (ring.m_41783_().m_128451_("VrakhirRingRank") >= 3) error = "base.elvynvampire.max_rank"; else if (ring.m_41783_().m_128451_("VrakhirRingBranch") != branch) error = "base.elvynvampire.locked_path";
      if (error != null) { player.m_5661_(Component.m_237115_(error), true); return InteractionResult.CONSUME; }
      // If upgrade still fails here, for example from too few items, control falls through to the
      // cost message below.
      if (upgrade(player, ring, branch)) { level.m_5594_(null, pos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1F, .7F); player.m_5661_(Component.m_237110_("base.elvynvampire.upgraded", RingUpgrades.rank(ring, branch)), true); return InteractionResult.CONSUME; }
    }
    // Shows the next rank, capped at 3, taken from the main-hand ring or else the equipped one.
    ItemStack shown = player.m_21205_().m_150930_(VampireMod.DAYLIGHT_RING.get()) ? player.m_21205_() : RingEquipment.equipped(player); int rank = Math.min(3, RingUpgrades.rank(shown, branch) + 1);
    // The arguments are the branch name, the rank, the bottle cost (rank × 4), the material count
    // (equal to the rank) and the material's name.
    player.m_5661_(Component.m_237110_("base.elvynvampire.altar", Component.m_237115_("base.elvynvampire.branch" + branch), rank, rank * 4, rank, new ItemStack(material(branch)).m_41786_()), true); return InteractionResult.CONSUME;
  }
}
