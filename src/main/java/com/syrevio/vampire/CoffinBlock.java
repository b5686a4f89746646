/*
 * Turns a bed into a vampire coffin with two extra block states, an open lid and the placer's
 * clan, which the client lid renderer reads. Sneaking on an empty coffin toggles its lid;
 * otherwise use checks vampire status, dimension, daytime and a roof, then hands off to normal bed
 * sleeping. The two static event methods let a coffin sleep pass the daytime sleep check. When
 * every sleeper is a full vampire resting in a coffin, they also move time ahead to the next
 * night. sheltered is shared by use and the sleep check.
 */
package com.syrevio.vampire;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.Event;

public final class CoffinBlock extends BedBlock {
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    /**
     * The range 0 to 3 matches the clamp applied on placement.
     */
    public static final IntegerProperty CLAN = IntegerProperty.m_61631_("clan", 0, 3);

    public CoffinBlock() {
        super(DyeColor.RED, BlockBehaviour.Properties.m_60926_(Blocks.f_50028_).m_60978_(2.5F));
        // Defaults for the two new properties sit on top of the bed's defaults: closed, clan 0.
        m_49959_(m_49966_().m_61124_(OPEN, false).m_61124_(CLAN, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The inherited bed properties must be added as well, or the facing, part and occupied
        // lookups on these states would fail.
        super.m_7926_(builder);
        builder.m_61104_(OPEN, CLAN);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        // A null from the bed cancels placement and is passed through. Otherwise the placer's
        // clan, clamped to 0..3, is stamped on the state, or 0 when there is no player.
        return state == null ? null : state.m_61124_(CLAN, context.m_43723_() == null ? 0 : Math.max(0, Math.min(3, VampireSociety.clan(context.m_43723_()))));
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, BlockState blockState, BlockEntityType<T> type
    ) {
        // The ticker is attached only on the client and only for the lid type; the server gets
        // none.
        return level.f_46443_ && type == CoffinLidEntity.TYPE.get()
                ? (lvl, pos, state, be) -> CoffinLidEntity.tick(lvl, pos, state, (CoffinLidEntity) be)
                : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The model shape makes the block's own model draw, with the lid added by the block entity
        // renderer.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CoffinLidEntity(pos, state);
    }

    public static boolean isResting(Player player) {
        // True while the player sleeps and the block at the sleeping position is a coffin.
        return player.m_5803_() && player.m_21257_()
                .map(pos -> player.m_9236_().m_8055_(pos).m_60734_() instanceof CoffinBlock)
                .orElse(false);
    }

    public static boolean sheltered(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof CoffinBlock)) return false;
        // The partner half lies one step along the facing from the foot, and one step against it
        // from the head.
        BlockPos other = pos.m_5484_(state.m_61143_(f_54117_),
                state.m_61143_(f_49440_) == BedPart.FOOT ? 1 : -1);
        // Both halves must be coffins, and neither block above them may see the sky.
        return level.m_8055_(other).m_60734_() instanceof CoffinBlock
                && !level.m_45527_(pos.m_7494_()) && !level.m_45527_(other.m_7494_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success and leaves every check to the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (player.m_6144_() && !state.m_61143_(f_49441_)) {
            BlockPos other = pos.m_5484_(state.m_61143_(f_54117_),
                    state.m_61143_(f_49440_) == BedPart.FOOT ? 1 : -1);
            boolean open = !state.m_61143_(OPEN);
            level.m_7731_(pos, state.m_61124_(OPEN, open), 3);
            BlockState partner = level.m_8055_(other);
            // The partner is changed only while it is still this block, so a lone half still
            // toggles by itself.
            if (partner.m_60734_() == this) level.m_7731_(other, partner.m_61124_(OPEN, open), 3);
            level.m_5594_(null, pos, open ? SoundEvents.f_11749_ : SoundEvents.f_11747_,
                    SoundSource.BLOCKS, 0.5F, 0.65F);
            return InteractionResult.CONSUME;
        }
        // The first failed check picks the message, in this order: not a full vampire, a dimension
        // missing either type flag, not daytime, no roof. Null means every check passed.
        String problem = !VampireMod.isFullVampire(player) ? "coffin_human"
                : level.m_6042_().f_63862_() && level.m_6042_().f_223549_()
                ? (!level.m_46461_() ? "coffin_day" : (!sheltered(level, pos) ? "coffin_roof" : null))
                : "coffin_dimension";
        if (problem != null) {
            player.m_5661_(Component.m_237115_("message.elvynvampire." + problem), true);
            return InteractionResult.CONSUME;
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    public static void sleepTime(SleepingTimeCheckEvent event) {
        Optional<BlockPos> pos = event.getSleepingLocation();
        if (pos.isEmpty()) return;
        Player player = event.getEntity();
        Level level = player.m_9236_();
        if (!(level.m_8055_(pos.get()).m_60734_() instanceof CoffinBlock)) return;
        // These are the same conditions as in use, except that the vampire check is skipped on the
        // client side.
        boolean valid = level.m_6042_().f_63862_() && level.m_6042_().f_223549_()
                && level.m_46461_() && sheltered(level, pos.get())
                && (level.f_46443_ || VampireMod.isFullVampire(player));
        // ALLOW lets a coffin sleep go on during the day and DENY stops it. Non-coffin beds
        // returned earlier and keep the default result.
        event.setResult(valid ? Event.Result.ALLOW : Event.Result.DENY);
    }

    public static void finishSleep(SleepFinishedTimeEvent event) {
        if (!(event.getLevel() instanceof ServerLevel world) || !world.m_46461_()) return;
        List<ServerPlayer> sleepers =
                world.m_6907_().stream().filter(LivingEntity::m_5803_).toList();
        // Time moves only when someone is sleeping and every sleeper rests in a coffin as a full
        // vampire, so one player in an ordinary bed blocks it.
        if (sleepers.isEmpty()
                || sleepers.stream().anyMatch(p -> !isResting(p) || !VampireMod.isFullVampire(p))) return;
        // nextNight returns the absolute time of the next tick 13000 of a day; for example, 30000
        // has offset 6000 and becomes 37000.
        event.setTimeAddition(CoffinRestRules.nextNight(world.m_46468_()));
    }
}
