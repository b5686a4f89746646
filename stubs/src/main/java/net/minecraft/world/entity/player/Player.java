// Stand-in for the host (Minecraft 1.20.1): only what the mod calls, plus the player's own part:
// inventory-backed equipment, abilities, food, item cooldowns, sleeping, and the actions a person
// takes (attack, interact with an entity, use an item, use an item on a block, break a block).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final String name;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    /** What this player was told: system and action bar messages, in order. */
    public final List<Component> messages = new ArrayList<>();
    public int sleepCounter;

    protected Player(Level level, String name, UUID id) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(id);
        f_36095_ = new InventoryMenu(inventory, this);
        f_36096_ = f_36095_;
    }
    public String name() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return foodData; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public abstract boolean m_7500_();
    @Override public abstract boolean m_5833_();
    /** The client copy takes the abilities at its next tick (AbstractClientPlayer.syncFrom). */
    public void m_6885_() {}
    /**
     * The game refuses within a team that bars friendly fire; this always allows.
     */
    public boolean m_7099_(Player other) { return true; }
    @Override public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || (abilities.invulnerable || m_5833_()) && !source.type().bypassesArmor();
    }
    @Override protected boolean noGravity() { return abilities.f_35935_; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.ordinal() - 2, stack);
        }
    }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.ordinal() - 2);
        };
    }
    public void m_213846_(Component message) { messages.add(message); }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    /**
     * The game adds a 40-tick pickup delay and a throw motion, and records the thrower when
     * traceItem is set; here neither happens.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(drop);
        return drop;
    }

    /** Leaves the bed, which is no longer occupied. */
    public void m_6145_(boolean wakeImmediately, boolean updateSleepers) {
        m_21257_().ifPresent(pos -> {
            BlockState bed = m_9236_().m_8055_(pos);
            if (bed.m_60734_() instanceof BedBlock) m_9236_().m_7731_(pos, bed.m_61124_(BedBlock.f_49441_, false), 3);
        });
        setSleepingPos(null);
        m_20124_(Pose.STANDING);
        // The game sets the counter to 100 unless waking immediately; this always sets 0.
        sleepCounter = 0;
    }

    @Override
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        cooldowns.tick();
        // The game's tick also runs the food data and wakes a sleeper by day; this does neither.
        if (m_5803_()) sleepCounter = Math.min(100, sleepCounter + 1);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override protected void dropAllDeathLoot(DamageSource source) {
        if (m_9236_().m_46469_().m_46207_(GameRules.KEEP_INVENTORY)) return;
        // The game first destroys items with Curse of Vanishing and scatters the rest; here each
        // stack drops whole.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) { m_36176_(stack, true); inventory.m_6836_(slot, ItemStack.f_41583_); }
        }
    }

    /** A melee hit with the held item's attack damage, unless AttackEntityEvent is canceled. */
    public void attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // The game also weighs the attack cooldown, criticals, sweeps, knockback and enchantments;
        // here it is the bare attribute value.
        if (target.m_6469_(m_269291_().m_269075_(this), (float) attributeValue(Attributes.f_22281_))) setLastHurtMob(target);
    }
    /** Right-click on an entity with the item in the hand. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // Past the event the game lets the entity, then the held item, react; here it is always
        // PASS.
        return InteractionResult.PASS;
    }
    /** Right-click in the air with the item in the hand. */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack held = m_21120_(hand);
        if (held.m_41619_() || cooldowns.m_41519_(held.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != held) setItemInHand(hand, result.getObject());
        return result.getResult();
    }
    /** Right-click on a block face: the block first (unless sneaking with an item), then the item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.stepX() * 0.5, face.stepY() * 0.5, face.stepZ() * 0.5), face, pos, false);
        ItemStack held = m_21120_(hand);
        if (!(m_6144_() && (!m_21205_().m_41619_() || !m_21206_().m_41619_()))) {
            InteractionResult result = m_9236_().m_8055_(pos).use(m_9236_(), this, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (held.m_41619_() || cooldowns.m_41519_(held.m_41720_())) return InteractionResult.PASS;
        return held.m_41720_().m_6225_(new UseOnContext(this, hand, hit));
    }
    /** Breaks the block at pos, unless BlockEvent.BreakEvent is canceled. */
    public boolean breakBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        // Unlike the game, nothing drops and the held tool takes no wear.
        state.m_60734_().playerWillDestroy(m_9236_(), pos, state, this);
        return m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
