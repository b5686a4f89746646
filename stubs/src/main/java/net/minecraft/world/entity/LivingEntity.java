// Stand-in for the host (Minecraft 1.20.1): only what the mod calls, plus the plain living rules it
// relies on (health through the damage events, effects that tick down, attributes, equipment,
// item use, walking physics, death with drops).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps health, effects, equipment, item use and attacker memory, and tick drives them: timers
 * first, then, while alive, effects, item use, equipment modifiers and movement. Several events
 * the game posts never fire here, such as LivingAttackEvent, LivingKnockBackEvent and
 * MobEffectEvent.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    public int deathTime, invulnerableTime;
    private float lastHurt;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    protected Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    private BlockPos sleepingPos;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20891_;
    public int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        attributes = supplier == null ? new LinkedHashMap<>() : supplier.createInstances();
        health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) { equipment.put(slot, ItemStack.f_41583_); lastEquipment.put(slot, ItemStack.f_41583_); }
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    /**
     * A missing attribute gives its default here, whereas the game throws
     * IllegalArgumentException.
     */
    public double attributeValue(Attribute attribute) { AttributeInstance a = m_21051_(attribute); return a == null ? attribute.defaultValue() : a.value(); }
    public float m_21223_() { return health; }
    public float m_21233_() { return (float) attributeValue(Attributes.f_22276_); }
    public void m_21153_(float value) { health = Math.max(0, Math.min(m_21233_(), value)); }
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (event.getAmount() > 0 && health > 0) m_21153_(health + event.getAmount());
    }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0; }
    public boolean isDeadOrDying() { return health <= 0; }
    public RandomSource m_217043_() { return f_19796_; }
    /** True when no block collision stands between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        if (from.m_82557_(to) > 128 * 128) return false;
        return m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this)).m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS;
    }
    public MobType m_6336_() { return MobType.UNDEFINED; }
    /**
     * Peaceful difficulty does not rule out a player target here, unlike the game.
     */
    public boolean m_6779_(LivingEntity target) { return !(target instanceof Player p && (p.m_5833_() || p.m_7500_())); }
    public boolean m_6673_(DamageSource source) { return isRemoved() || isInvulnerableFlag(); }
    protected boolean isInvulnerableFlag() { return false; }
    protected float m_6118_() { return 0.42F; }
    public int m_213860_() { return 0; }

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.getEffect());
        // An old effect is replaced outright rather than merged as the game does, and
        // canBeAffected is not checked.
        if (old != null && (old.m_19564_() > instance.m_19564_() || old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_())) return false;
        if (old != null) old.onRemoved(this);
        effects.put(instance.getEffect(), instance);
        instance.onAdded(this);
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance old = effects.remove(effect);
        if (old != null) old.onRemoved(this);
        return old != null;
    }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    /**
     * The game sets swingTime to -1 and counts it up; here it starts at 6 and tick counts it down.
     */
    public void m_6674_(InteractionHand hand) { swingTime = 6; }

    public ItemStack m_21211_() { return useItem; }
    public int m_21212_() { return useItemRemaining; }
    public boolean m_6117_() { return !useItem.m_41619_(); }
    /**
     * No LivingEntityUseItemEvent is posted, so listeners cannot change the duration or cancel the
     * use.
     */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }
    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    public boolean m_21254_() { return m_6117_() && useItem.m_41720_().m_6164_(useItem) == UseAnim.BLOCK && useItem.m_41779_() - useItemRemaining >= 5; }
    public boolean m_21255_() { return false; }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) { m_5810_(); return; }
        if (--useItemRemaining <= 0 && !m_9236_().f_46443_) {
            ItemStack used = useItem;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            m_5810_();
            setItemInHand(usedHand, result);
        }
    }

    public Optional<BlockPos> m_21257_() { return Optional.ofNullable(sleepingPos); }
    public void setSleepingPos(BlockPos pos) { sleepingPos = pos; }
    public boolean m_5803_() { return sleepingPos != null; }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobTimestamp = f_19797_; }
    /**
     * Unlike the game, this also records the player as the last mob attacker.
     */
    public void m_6598_(Player player) { lastHurtByPlayer = player; m_6703_(player); }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity target) { if (target instanceof LivingEntity l) { lastHurtMob = l; lastHurtMobTimestamp = f_19797_; } }

    public void m_147240_(double strength, double dx, double dz) {
        strength *= 1 - attributeValue(Attributes.f_22278_);
        if (strength <= 0) return;
        Vec3 push = new Vec3(dx, 0, dz).m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ / 2 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_, motion.f_82481_ / 2 - push.f_82481_);
        f_19812_ = true;
    }

    /** Damage goes through LivingHurtEvent, armour, then LivingDamageEvent; death at 0 health. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Compared with the game, there is no LivingAttackEvent, no knockback from the hit, and no
        // armour toughness, protection enchantments, resistance or absorption.
        if (m_9236_().f_46443_ || m_6673_(source) || isDeadOrDying()) return false;
        if (amount > 0 && m_21254_() && source.m_7640_() != null && !source.type().bypassesArmor()
                && source.m_7640_().m_20182_().m_82546_(m_20182_()).m_82541_().m_82526_(m_20154_()) > 0) return false;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            amount -= lastHurt;
            lastHurt += amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (!source.type().bypassesArmor()) {
            float armor = (float) attributeValue(Attributes.f_22284_);
            amount *= 1 - Math.min(20, Math.max(armor / 5, armor - amount / 2)) / 25;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player p) lastHurtByPlayer = p;
        }
        if (amount > 0) m_21153_(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // The game leaves health alone when LivingDeathEvent is cancelled; here it is lifted
            // just above 0 so the entity counts as alive.
            if (health <= 0) health = 0.0001F;
            return;
        }
        dead = true;
        if (source.m_7639_() instanceof LivingEntity killer) killer.setLastHurtMob(this);
        if (m_9236_().f_46443_) return;
        List<ItemEntity> drops = new ArrayList<>();
        m_9236_().captureDrops(drops);
        dropAllDeathLoot(source);
        m_9236_().captureDrops(null);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) drops.forEach(m_9236_()::m_7967_);
    }
    /**
     * Looting is always 0 here, whereas the game asks Forge for the killer's looting level.
     */
    protected void dropAllDeathLoot(DamageSource source) { m_7472_(source, 0, lastHurtByPlayer != null); }
    protected void m_7472_(DamageSource source, int looting, boolean killedByPlayer) {}

    @Override
    protected void checkFall(float distance) {
        if (distance <= 3 || m_9236_().f_46443_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingFallEvent(this, distance))) return;
        m_6469_(m_269291_().fall(), (float) Math.ceil(distance - 3));
    }

    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        if (swingTime > 0) swingTime--;
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !m_9236_().f_46443_) m_146870_();
            return;
        }
        tickEffects();
        updateUsingItem();
        updateEquipment();
        m_8107_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        f_20883_ = f_20885_ = m_146908_();
    }
    private void tickEffects() {
        for (MobEffectInstance effect : List.copyOf(effects.values()))
            if (!effect.tick(this) && effects.get(effect.getEffect()) == effect) m_21195_(effect.getEffect());
    }
    /** Worn and held items add their attribute modifiers while equipped. */
    private void updateEquipment() {
        // No LivingEquipmentChangeEvent is posted when a slot changes.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.get(slot);
            if (ItemStack.m_41728_(now, before)) continue;
            before.m_41720_().attributeModifiers(slot).forEach((attribute, modifier) -> { AttributeInstance a = m_21051_(attribute); if (a != null) a.m_22120_(modifier.id()); });
            now.m_41720_().attributeModifiers(slot).forEach((attribute, modifier) -> { AttributeInstance a = m_21051_(attribute); if (a != null) { a.m_22120_(modifier.id()); a.m_22118_(modifier); } });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    @Override public void syncFrom(Entity other) {
        super.syncFrom(other);
        if (!(other instanceof LivingEntity l)) return;
        health = l.health; deathTime = l.deathTime; sleepingPos = l.sleepingPos;
        f_20883_ = l.f_20883_; f_20885_ = l.f_20885_;
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, l.m_6844_(slot));
        effects.clear();
        // The copy keeps its own instances, so the server's effects tick down once per tick.
        l.effects.forEach((type, e) -> effects.put(type, new MobEffectInstance(type, e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_(), e.m_19575_())));
        useItem = l.useItem; usedHand = l.usedHand; useItemRemaining = l.useItemRemaining;
    }

    /** Movement and, on the server, the entity's own thinking. */
    public void m_8107_() {
        if (!m_9236_().f_46443_) serverAiStep();
        travel();
    }
    protected void serverAiStep() {}
    /** Speed the entity walks at, as the navigation and controls drive it. */
    public float speed() { return (float) attributeValue(Attributes.f_22279_); }
    protected boolean noGravity() { return false; }
    /**
     * Unlike the game, no movement input is applied, and fluids and the friction of the block
     * below are ignored.
     */
    protected void travel() {
        move(m_20184_());
        Vec3 motion = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(motion.f_82479_ * friction, noGravity() ? motion.f_82480_ * 0.6 : (motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * friction);
    }
    public void jump() { if (m_20096_()) m_20334_(m_20184_().f_82479_, m_6118_(), m_20184_().f_82481_); }
}
