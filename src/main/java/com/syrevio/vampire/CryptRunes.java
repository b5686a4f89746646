/*
 * A block and block entity for a three-symbol rune puzzle. Each panel has a SYMBOL from 0 to 2 and
 * a LIT flag. A press on any panel is forwarded to the controller, the panel whose Data.master
 * equals its own position. The controller's press checks symbols against its sequence. Three
 * correct symbols clear seal blocks at a fixed offset and light the panels. A wrong symbol resets
 * progress, adds a longer delay and schedules ticks at two offset positions. configure sets master
 * and sequence, and the saved tag restores them together with progress, solved and the delay. Clue
 * is a separate block that carries only SYMBOL.
 */
package com.syrevio.vampire;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class CryptRunes extends BaseEntityBlock {
    public static final IntegerProperty SYMBOL = IntegerProperty.m_61631_("symbol", 0, 2);
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "elvynvampire");
    public static final RegistryObject<BlockEntityType<Data>> DATA =
            TYPES.register("crypt_runes", () -> BlockEntityType.Builder.m_155273_(Data::new,
                    VampireMod.RUNE_PANEL.get()).m_58966_(null));

    public CryptRunes() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_152593_).m_60978_(3));
        m_49959_(f_49792_.m_61090_().m_61124_(SYMBOL, 0).m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SYMBOL, LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Data(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Off-hand uses, and players for which m_5833_ is true, pass without effect.
        if (hand != InteractionHand.MAIN_HAND || player.m_5833_()) {
            return InteractionResult.PASS;
        }
        // Presses are forwarded to the controlling panel, which must be nearby and loaded
        if (!level.f_46443_ && level.m_7702_(pos) instanceof Data panel && panel.master != null
                && panel.master.m_123331_(pos) <= 16 && level.m_46805_(panel.master)
                && level.m_7702_(panel.master) instanceof Data controller && controller.m_58899_().equals(controller.master)) {
            // The symbol sent is the pressed panel's own SYMBOL, not the controller's.
            controller.press(player, state.m_61143_(SYMBOL));
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public static final class Data extends BlockEntity {
        private BlockPos master;
        /**
         * The expected symbol order. It is only ever replaced by an array that passes
         * validSequence, and otherwise falls back to 0,1,2.
         */
        private int[] sequence = {0, 1, 2};
        /**
         * Counts correct symbols entered so far. It reaches 3 only when solved becomes true.
         */
        private int progress;
        private boolean solved;
        /**
         * The m_46467_ value before which further presses are ignored.
         */
        private long nextPress;

        public Data(BlockPos pos, BlockState state) {
            super(DATA.get(), pos, state);
        }

        public void configure(BlockPos master, int[] sequence) {
            this.master = master.m_7949_();
            // The valid input is cloned, so later changes to the caller's array do not change the
            // puzzle.
            this.sequence = validSequence(sequence) ? sequence.clone() : new int[] {0, 1, 2};
            m_6596_();
        }

        /**
         * Accepts only a permutation of 0,1,2. For example, {2,0,1} passes, {0,0,1} fails on the
         * duplicate and {0,1,3} fails on range.
         */
        static boolean validSequence(int[] values) {
            return values.length == 3 && values[0] >= 0 && values[0] <= 2 && values[1] >= 0 && values[1] <= 2
                    && values[2] >= 0 && values[2] <= 2 && values[0] != values[1] && values[0] != values[2]
                    && values[1] != values[2];
        }

        public int progress() {
            return progress;
        }

        public boolean solved() {
            return solved;
        }

        boolean press(Player player, int symbol) {
            // Presses are rejected on panels that are not the controller (master is null or
            // differs from this position), from players more than 8 from the block centre
            // (compared squared as 64), and before nextPress.
            if (f_58857_ == null || f_58857_.f_46443_ || player.m_5833_() || !player.m_6084_()
                    || player.m_20238_(Vec3.m_82512_(f_58858_)) > 64.0 || master == null
                    || !f_58858_.equals(master) || f_58857_.m_46467_() < nextPress) {
                return false;
            }
            if (solved) {
                player.m_5661_(Component.m_237115_("runes.elvynvampire.open"), true);
                return false;
            }
            // A delay of 8 after a correct press. A wrong symbol replaces it below with 40.
            nextPress = f_58857_.m_46467_() + 8;
            // progress is at most 2 here because solved returns earlier, so the index stays inside
            // the three-element sequence.
            if (symbol == sequence[progress]) {
                progress++;
                // Pitch rises with progress: 1.0, 1.2 and 1.4 after the first, second and third
                // correct symbol.
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8f,
                        0.8f + progress * 0.2f);
                if (progress == 3) {
                    solved = true;
                    // Removes CRYPT_SEAL blocks in a column of three at offset (4, y, -1) from the
                    // controller, for y from -1 to 1. Only loaded positions holding the seal are
                    // changed.
                    for (int y = -1; y <= 1; y++) {
                        BlockPos gate = f_58858_.m_7918_(4, y, -1);
                        if (f_58857_.m_46805_(gate) && f_58857_.m_8055_(gate).m_60713_(VampireMod.CRYPT_SEAL.get())) {
                            f_58857_.m_7731_(gate, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                    // Only this position and the next two along +x are lit, and only if they hold
                    // RUNE_PANEL.
                    for (int x = 0; x < 3; x++) {
                        BlockPos runePos = f_58858_.m_7918_(x, 0, 0);
                        BlockState runeState = f_58857_.m_8055_(runePos);
                        if (runeState.m_60713_(VampireMod.RUNE_PANEL.get())) {
                            f_58857_.m_7731_(runePos, runeState.m_61124_(LIT, true), 3);
                        }
                    }
                    player.m_5661_(Component.m_237115_("runes.elvynvampire.open"), true);
                } else {
                    player.m_5661_(Component.m_237110_("runes.elvynvampire.progress", progress), true);
                }
            } else {
                progress = 0;
                nextPress = f_58857_.m_46467_() + 40;
                f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12055_, SoundSource.BLOCKS, 1.0f, 0.5f);
                // Ticks for f_50061_ are scheduled at offsets (3,-1,0) and (5,-1,0), with delay 2,
                // only where that block is present and loaded.
                for (int x : new int[] {3, 5}) {
                    BlockPos trap = f_58858_.m_7918_(x, -1, 0);
                    if (f_58857_.m_46805_(trap) && f_58857_.m_8055_(trap).m_60713_(Blocks.f_50061_)) {
                        f_58857_.m_186460_(trap, Blocks.f_50061_, 2);
                    }
                }
                player.m_5661_(Component.m_237115_("runes.elvynvampire.wrong"), true);
            }
            m_6596_();
            return true;
        }

        @Override
        protected void m_183515_(CompoundTag tag) {
            super.m_183515_(tag);
            // master is written only when it is set, so a tag without Master loads back as null.
            if (master != null) {
                tag.m_128356_("Master", master.m_121878_());
            }
            tag.m_128385_("Sequence", sequence);
            tag.m_128405_("Progress", progress);
            tag.m_128379_("Solved", solved);
            tag.m_128356_("NextPress", nextPress);
        }

        @Override
        public void m_142466_(CompoundTag tag) {
            super.m_142466_(tag);
            master = tag.m_128441_("Master") ? BlockPos.m_122022_(tag.m_128454_("Master")) : null;
            int[] loaded = tag.m_128465_("Sequence");
            // Unlike configure, a valid loaded array is kept without cloning, and an invalid one
            // falls back to the default.
            sequence = validSequence(loaded) ? loaded : new int[] {0, 1, 2};
            solved = tag.m_128471_("Solved");
            // A solved puzzle loads with progress 3. Otherwise the stored value is clamped to
            // 0..2, so a stored 5 loads as 2 and sequence[progress] stays in bounds.
            progress = solved ? 3 : Math.max(0, Math.min(2, tag.m_128451_("Progress")));
            nextPress = tag.m_128454_("NextPress");
        }
    }

    /**
     * Carries only SYMBOL and has no block entity or interaction handler of its own.
     */
    public static final class Clue extends Block {
        public Clue() {
            super(BlockBehaviour.Properties.m_60926_(Blocks.f_152593_));
            m_49959_(f_49792_.m_61090_().m_61124_(SYMBOL, 0));
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(SYMBOL);
        }
    }
}
