// Stand-in for the host (Minecraft 1.20.1): only what the mod calls, plus the plain physics and
// bookkeeping that lets it run (position, motion with block collisions, fire, save data).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean onGround, sprinting, shiftKeyDown, invisible, removed, customNameVisible;
    private Component customName;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    public int f_19797_;
    public float f_19789_;
    public boolean f_19812_, f_19862_, f_19864_;
    public float f_19859_, f_19860_;
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Forge's Entity constructor posts EntityConstructing and an EntityEvent.Size; here
        // neither is posted, so size and eye height stay the type's own until m_6210_ runs.
        dimensions = type.dimensions();
        eyeHeight = dimensions.height() * 0.85F;
        bb = dimensions.box(0, 0, 0);
        m_8097_();
    }

    public EntityType<?> getType() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources m_269291_() { return level.damageSources(); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    protected void m_8097_() {}

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + eyeHeight; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public AABB m_20191_() { return bb; }
    public float m_20206_() { return dimensions.height(); }
    public float width() { return dimensions.width(); }
    public float eyeHeight() { return eyeHeight; }
    public double m_20208_(double scale) { return x + (2 * f_19796_.m_188500_() - 1) * width() * scale; }
    public double m_20187_() { return y + m_20206_() * f_19796_.m_188500_(); }
    public double m_20262_(double scale) { return z + (2 * f_19796_.m_188500_() - 1) * width() * scale; }
    /** Puts the entity there; until it next moves down onto something it is not on the ground. */
    public void setPos(double x, double y, double z) {
        place(x, y, z);
        // Minecraft's setPos leaves onGround as it was.
        onGround = false;
    }
    private void place(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        bb = dimensions.box(x, y, z);
    }
    public void m_146884_(Vec3 pos) { setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    /**
     * Clamped to -90..90 here; Minecraft's setXRot keeps any finite value and clamps only when the
     * entity turns.
     */
    public void m_146926_(float xRot) { this.xRot = Math.max(-90, Math.min(90, xRot)); }
    /** The unit vector of the given rotation. */
    public static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 m_20154_() { return calculateViewVector(xRot, yRot); }
    /**
     * The partial tick is ignored; Minecraft blends the previous and current rotation by it.
     */
    public Vec3 m_20252_(float partial) { return m_20154_(); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public double m_20275_(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }
    public boolean m_20096_() { return onGround; }

    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_20159_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_6069_() { return false; }
    public boolean m_20145_() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    /**
     * No team check here; Minecraft also returns false for a teammate when the team sees friendly
     * invisibles.
     */
    public boolean m_20177_(Player player) { return player.m_5833_() ? false : m_20145_(); }
    public boolean m_7307_(Entity other) { return false; }
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }

    /** Recomputes the size from the type and pose; listeners of EntityEvent.Size may change it. */
    public void m_6210_() {
        EntityDimensions base = pose == Pose.SLEEPING ? EntityDimensions.m_20395_(0.2F, 0.2F) : type.dimensions();
        EntityEvent.Size event = new EntityEvent.Size(this, base, pose == Pose.SLEEPING ? 0.2F : base.height() * 0.85F);
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
        place(x, y, z);
    }

    public boolean m_20072_() { return !level.m_6425_(m_20183_()).m_76178_(); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void m_20095_() { remainingFireTicks = 0; }

    protected Component m_5677_() { return Component.m_237115_(type.descriptionId()); }
    public Component m_7755_() { return customName != null ? customName : m_5677_(); }
    public Component m_5446_() { return m_7755_(); }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) { level.playSound(null, x, y, z, sound, soundSource(), volume, pitch); }
    public net.minecraft.sounds.SoundSource soundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        // Forge adds the drop to the entity's captured drops while capturing is on, instead of
        // spawning it; here it always spawns.
        level.m_7967_(drop);
        return drop;
    }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_6457_(ServerPlayer player) {}
    public void m_6452_(ServerPlayer player) {}
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}

    /** One game tick: fire, then the subclass's own movement and logic. */
    public void tick() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        // Minecraft clears fire outright on the client and burns fire-immune entities down four
        // ticks at a time without damage; this stub does neither.
        if (remainingFireTicks > 0) {
            if (m_20072_()) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        f_19797_++;
    }

    /** Moves by the given amount, stopping at block collision boxes axis by axis. */
    public void move(Vec3 delta) {
        double dy = level.collide(this, bb, 1, delta.f_82480_);
        AABB box = bb.m_82386_(0, dy, 0);
        // X is always resolved before Z here; Minecraft resolves Z first when the Z movement is
        // larger, and also steps up ledges.
        double dx = level.collide(this, box, 0, delta.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = level.collide(this, box, 2, delta.f_82481_);
        f_19862_ = dx != delta.f_82479_ || dz != delta.f_82481_;
        boolean landed = delta.f_82480_ < 0 && dy != delta.f_82480_;
        // A move with no vertical part leaves the ground contact as it was.
        if (delta.f_82480_ != 0) onGround = landed;
        if (dy < 0) f_19789_ -= (float) dy;
        place(x + dx, y + dy, z + dz);
        if (landed) { checkFall(f_19789_); f_19789_ = 0; }
        if (dy != delta.f_82480_) deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
        if (dx != delta.f_82479_) deltaMovement = new Vec3(0, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (dz != delta.f_82481_) deltaMovement = new Vec3(deltaMovement.f_82479_, deltaMovement.f_82480_, 0);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(bb.f_82288_ + 1.0E-4, bb.f_82289_ + 1.0E-4, bb.f_82290_ + 1.0E-4),
                BlockPos.m_274561_(bb.f_82291_ - 1.0E-4, bb.f_82292_ - 1.0E-4, bb.f_82293_ - 1.0E-4))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) state.entityInside(level, pos, this);
        }
    }
    protected void checkFall(float distance) {}

    /** Takes the server entity's state onto this client copy. */
    public void syncFrom(Entity other) {
        x = other.x; y = other.y; z = other.z; bb = other.bb;
        yRot = other.yRot; xRot = other.xRot; deltaMovement = other.deltaMovement; onGround = other.onGround;
        f_19797_ = other.f_19797_;
        if (pose != other.pose) m_20124_(other.pose);
        sprinting = other.sprinting; shiftKeyDown = other.shiftKeyDown; invisible = other.invisible;
        customName = other.customName; customNameVisible = other.customNameVisible; remainingFireTicks = other.remainingFireTicks;
        removed = other.removed;
        f_19804_.copyFrom(other.f_19804_);
    }

    public CompoundTag save(CompoundTag tag) {
        tag.m_128362_("UUID", uuid);
        // Minecraft writes position and rotation as Pos and Rotation lists, plus Motion,
        // FallDistance, Fire, Air and OnGround; only these keys are kept here.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}
    @Override public String toString() { return getClass().getSimpleName() + "[" + id + " at " + m_20182_() + "]"; }
}
