/*
 * Snares vampires that walk into a low plate. On contact, the server writes a snare deadline, an
 * immunity deadline and the trap's packed position and dimension into the victim's persistent
 * data, records the victim's UUID in the trap's block entity and flips TRIGGERED. The static tick
 * handler reads that deadline on every living entity each server tick. While the deadline is in
 * the future it keeps a 60% speed reduction on, and once it is not, it removes both the modifier
 * and the key. Breaking or replacing the trap releases its victim early, but only when the
 * victim's stored position and dimension still name this trap. The owner UUID, set at placement,
 * exempts the placer and gates the snaring of players.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Trap that snares vampires, with owner immunity. Subscribed on the Forge bus for the static
 * livingTick handler. The snare itself lives in the victim's persistent data, not in this block.
 */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class HunterTrap extends BaseEntityBlock {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "elvynvampire");
    /**
     * The block is fetched through a supplier, so VampireMod.HUNTER_TRAP must already be
     * registered when this type is built; null is passed as the data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<Data>> DATA = TYPES.register("hunter_trap",
            () -> BlockEntityType.Builder.m_155273_(Data::new, VampireMod.HUNTER_TRAP.get()).m_58966_(null));
    /**
     * The trap is armed while this is false. The contact handler returns at once when it is true,
     * and no code in this class sets it back, so each placed trap snares at most one victim here.
     */
    public static final BooleanProperty TRIGGERED = BooleanProperty.m_61465_("triggered");
    /**
     * Fixed UUID that names the speed modifier, so the tick handler can test for it and release
     * can remove exactly this modifier across ticks and reloads.
     */
    private static final UUID SLOW = UUID.fromString("d5e4c47d-d63c-4323-9a99-de3b1f89c687");
    /**
     * Measured in sixteenths of a block: a plate 14 wide and 2 high, inset one unit on each side.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 2, 15);

    public HunterTrap() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50376_).m_60978_(1.5F).m_60955_());
        // The default state is armed, so every freshly placed trap starts with TRIGGERED false.
        m_49959_(f_49792_.m_61090_().m_61124_(TRIGGERED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Without registering the property here, every state lookup and with-call on TRIGGERED
        // would fail.
        builder.m_61104_(TRIGGERED);
    }

    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so MODEL is needed for the trap to be
        // drawn.
        return RenderShape.MODEL;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty collision shape lets entities walk into the trap's space instead of standing on
        // it, which is what lets the contact handler fire; only the outline above uses the plate.
        return Shapes.m_83040_();
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Survival needs the block below to have a sturdy upward face; both placement and
        // neighbour updates rely on this check.
        return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP);
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Returning null refuses the placement when the spot lacks support.
        return m_7898_(m_49966_(), context.m_43725_(), context.m_8083_()) ? m_49966_() : null;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState next,
                              LevelAccessor level, BlockPos pos, BlockPos target) {
        // Only a change below can remove support, so other directions fall back to the default
        // update. An unsupported trap is replaced, which in turn runs the removal handler below.
        return direction == Direction.DOWN && !m_7898_(state, level, pos)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(state, direction, next, level, pos, target);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Data(pos, state);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // A null placer leaves owner null, after which this trap never snares players while mobs
        // still can be snared. setChanged marks the block entity for saving.
        if (level.m_7702_(pos) instanceof Data d && placer != null) {
            d.owner = placer.m_20148_();
            d.m_6596_();
        }
    }

    public static boolean snared(LivingEntity e) {
        // A missing key reads as 0, so an entity that was never snared counts as free; the snare
        // ends once game time reaches the stored tick.
        return e.getPersistentData().m_128454_("VrakhirSnareUntil") > e.m_9236_().m_46467_();
    }

    private static void release(LivingEntity e) {
        e.getPersistentData().m_128473_("VrakhirSnareUntil");
        AttributeInstance attr = e.m_21051_(Attributes.f_22279_);
        // An entity without a movement speed attribute only loses the key.
        if (attr != null) attr.m_22120_(SLOW);
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Any one failing check means no snare: the client side, an already triggered trap, a
        // non-living or dead entity, one off the ground, a non-vampire, a spectator, a missing
        // block entity, or the trap's owner.
        if (!(level instanceof ServerLevel sl)
                || state.m_61143_(TRIGGERED)
                || !(entity instanceof LivingEntity living)
                || !living.m_6084_()
                || !living.m_20096_()
                || !HunterWeapons.vampire(living)
                || living.m_5833_()
                || !(sl.m_7702_(pos) instanceof Data d)
                || living.m_20148_().equals(d.owner)) return;

        // Players need more. An owner is required, BatForm and creative mode exempt them, and the
        // owner must be online and able to harm the player.
        if (living instanceof ServerPlayer sp) {
            if (sp.m_7500_()
                    || BatForm.active(sp)
                    || d.owner == null
                    || !sl.m_7654_().m_129799_()) return;
            ServerPlayer owner = sl.m_7654_().m_6846_().m_11259_(d.owner);
            // The harm check runs with the owner as attacker and the stepping player as target.
            if (owner == null || !owner.m_7099_(sp)) return;
        }

        long now = sl.m_46467_();
        CompoundTag data = living.getPersistentData();
        // HuntRules decides from the current tick and the victim's immunity deadline whether a new
        // snare is allowed; a missing immunity key reads as 0.
        if (!HuntRules.canTrigger(now, data.m_128454_("VrakhirSnareImmuneUntil"))) return;

        // Both deadlines count from the same tick. The position is packed into one long and the
        // dimension is stored as its id string; these are exactly the values the removal handler
        // compares before releasing.
        data.m_128356_("VrakhirSnareUntil", now + HuntRules.SNARE_TICKS);
        data.m_128356_("VrakhirSnareImmuneUntil", now + HuntRules.IMMUNITY_TICKS);
        data.m_128356_("VrakhirSnarePos", pos.m_121878_());
        data.m_128359_("VrakhirSnareDimension", sl.m_46472_().m_135782_().toString());
        // The victim UUID lets the removal handler find the entity again, and setChanged makes it
        // survive a save.
        d.victim = living.m_20148_();
        d.m_6596_();
        // Flag 3 both notifies neighbours and sends the new state to clients, so the triggered
        // look appears.
        sl.m_7731_(pos, state.m_61124_(TRIGGERED, true), 3);
        sl.m_5594_(null, pos, SoundEvents.f_12011_,
                SoundSource.BLOCKS, 0.8F, 0.7F);
        sl.m_8767_(ParticleTypes.f_123797_,
                living.m_20185_(), living.m_20186_() + 0.3D, living.m_20189_(),
                8, 0.3D, 0.1D, 0.3D, 0.04D);
        // Passing true shows the message above the hotbar instead of in chat.
        if (living instanceof Player p)
            p.m_5661_(
                    Component.m_237115_("message.elvynvampire.snared"), true);
    }

    @Override
    public void m_6810_(BlockState old, Level level, BlockPos pos,
                        BlockState next, boolean moved) {
        // Comparing blocks rather than states keeps the TRIGGERED flip from counting as removal.
        // The victim is found only if it is loaded in this level, and it is released only if its
        // stored position and dimension match, so a later snare by another trap is left in place.
        if (old.m_60734_() != next.m_60734_()
                && level instanceof ServerLevel sl
                && sl.m_7702_(pos) instanceof Data d
                && d.victim != null
                && sl.m_8791_(d.victim) instanceof LivingEntity victim
                && victim.getPersistentData().m_128454_("VrakhirSnarePos") == pos.m_121878_()
                && victim.getPersistentData().m_128461_("VrakhirSnareDimension")
                .equals(sl.m_46472_().m_135782_().toString()))
            release(victim);
        // The super call runs last because it drops the block entity that the victim lookup reads.
        super.m_6810_(old, level, pos, next, moved);
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Runs on the server only, for every living entity on every tick.
        if (living.m_9236_().f_46443_) return;
        AttributeInstance speed = living.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // MULTIPLY_TOTAL at -0.60 multiplies final speed by 0.4, so 0.1 becomes 0.04, and the
        // presence check keeps a single copy. Otherwise, once the deadline passes or the entity
        // stops being a vampire, release clears the modifier and any stale key; that test keeps
        // release from running on entities that were never snared.
        if (snared(living) && HunterWeapons.vampire(living)) {
            if (speed.m_22111_(SLOW) == null)
                speed.m_22118_(new AttributeModifier(SLOW,
                        "Vrakhir hunter snare", -0.60D,
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
        } else if (speed.m_22111_(SLOW) != null
                || living.getPersistentData().m_128441_("VrakhirSnareUntil"))
            release(living);
    }

    /**
     * Per-trap record: owner is whoever placed the trap and victim is the entity it snared. Both
     * fields are package-visible and are read by the block's handlers.
     */
    public static final class Data extends BlockEntity {
        UUID owner;
        UUID victim;

        public Data(BlockPos pos, BlockState state) {
            super(DATA.get(), pos, state);
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // Null UUIDs are skipped, so their tags are absent on the next load.
            if (owner != null) tag.m_128362_("Owner", owner);
            if (victim != null) tag.m_128362_("Victim", victim);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            // Missing tags reset the fields to null rather than keeping stale values.
            owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
            victim = tag.m_128403_("Victim") ? tag.m_128342_("Victim") : null;
        }
    }
}
