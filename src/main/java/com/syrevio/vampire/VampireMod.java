/*
 * Runs a vampire gameplay mod on Forge. It registers its blocks, items and creative tab, and hooks
 * game events for player ticks, feeding, cloning, respawn, login, dimension change and damage.
 * Each player's vampire state lives in one compound tag under a persistent-data key, and every
 * method reads and writes it through data(). The server tick drives blood drain, cooldowns, coffin
 * rest, sun damage and the attribute and effect "powers". After most state changes, syncHud pushes
 * a snapshot to the client.
 */
package com.syrevio.vampire;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BedItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

/**
 * Holds every registry entry as a static field and wires the registers and listeners in its
 * constructor. Most gameplay methods are static so commands, network handlers and items can call
 * them.
 */
@Mod("elvynvampire")
public class VampireMod {
    /**
     * Serves as the mod id, the registry namespace and the prefix of every translation key built
     * in this class.
     */
    public static final String ID = "elvynvampire";
    /**
     * Key of the sub-tag inside the player's persistent data that holds all vampire state.
     */
    private static final String DATA = "SyrevioVampire";
    /**
     * Fixed modifier ids let updatePowers find and replace its own modifier on later ticks instead
     * of stacking a new one each time.
     */
    private static final UUID SPRINT_POWER_ID =
            UUID.fromString("a073b67d-f08c-42ad-92cb-14308a5ee9dd");
    private static final UUID ATTACK_POWER_ID =
            UUID.fromString("b208b754-6fc5-4d35-b64a-98d7185a05e2");

    /**
     * Entries are only built once this register is attached to the mod event bus in the
     * constructor.
     */
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final RegistryObject<Block> CAMP_SUPPLIES = BLOCKS.register(
            "camp_supplies", HunterCampMarker::new);
    public static final RegistryObject<Block> HUNTER_TRAP = BLOCKS.register(
            "hunter_trap", HunterTrap::new);
    public static final RegistryObject<Block> COFFIN = BLOCKS.register(
            "coffin", CoffinBlock::new);
    public static final RegistryObject<Block> BLOOD_TANK = BLOCKS.register(
            "blood_tank", BloodTankBlock::new);
    public static final RegistryObject<Block> RUNE_PANEL = BLOCKS.register(
            "rune_panel", CryptRunes::new);
    public static final RegistryObject<Block> RUNE_CLUE = BLOCKS.register(
            "rune_clue", CryptRunes.Clue::new);
    /**
     * A plain Block with no custom class, built from copied properties of an existing block and
     * then adjusted.
     */
    public static final RegistryObject<Block> CRYPT_SEAL = BLOCKS.register(
            "crypt_seal",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_152589_)
                    .m_60913_(4.0F, 6.0F)));
    public static final RegistryObject<Block> BLOOD_ALTAR = BLOCKS.register(
            "blood_altar", BloodAltarBlock::new);

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, ID);
    /**
     * All three relics share one class and differ only by the int passed in.
     */
    public static final RegistryObject<Item> CRIMSON_RELIC = ITEMS.register(
            "crimson_relic", () -> new AncientRelicItem(1));
    public static final RegistryObject<Item> STONE_RELIC = ITEMS.register(
            "stone_relic", () -> new AncientRelicItem(2));
    public static final RegistryObject<Item> NIGHT_RELIC = ITEMS.register(
            "night_relic", () -> new AncientRelicItem(3));
    /**
     * The block's .get() sits inside the supplier, so it runs only when the item is built, after
     * block registration has filled BLOOD_TANK.
     */
    public static final RegistryObject<Item> BLOOD_TANK_ITEM = ITEMS.register(
            "blood_tank", () -> new BlockItem(BLOOD_TANK.get(), new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_ALTAR_ITEM = ITEMS.register(
            "blood_altar", () -> new BlockItem(BLOOD_ALTAR.get(), new Item.Properties()));
    public static final RegistryObject<Item> HUNTER_TRAP_ITEM = ITEMS.register(
            "hunter_trap", () -> new BlockItem(HUNTER_TRAP.get(), new Item.Properties()));
    public static final RegistryObject<Item> HUNTER_HELMET = ITEMS.register(
            "hunter_helmet", () -> new HunterClothing(ArmorItem.Type.HELMET));
    public static final RegistryObject<Item> HUNTER_COAT = ITEMS.register(
            "hunter_coat", () -> new HunterClothing(ArmorItem.Type.CHESTPLATE));
    public static final RegistryObject<Item> HUNTER_LEGGINGS = ITEMS.register(
            "hunter_leggings", () -> new HunterClothing(ArmorItem.Type.LEGGINGS));
    public static final RegistryObject<Item> HUNTER_BOOTS = ITEMS.register(
            "hunter_boots", () -> new HunterClothing(ArmorItem.Type.BOOTS));
    public static final RegistryObject<Item> TALENT_RESET =
            ITEMS.register("talent_reset", TalentResetItem::new);
    public static final RegistryObject<Item> WOODEN_STAKE =
            ITEMS.register("wooden_stake", HunterWeapons.Stake::new);
    public static final RegistryObject<Item> HUNTER_CROSSBOW =
            ITEMS.register("hunter_crossbow", HunterWeapons.HunterCrossbow::new);
    public static final RegistryObject<Item> SILVER_ARROW =
            ITEMS.register("silver_arrow", HunterWeapons.SilverArrow::new);
    /**
     * The Drink kind chosen here picks its branch in Drink.m_5922_: 0 marks the drinker as
     * pending, 1 refills blood or finishes a transition, 2 cures.
     */
    public static final RegistryObject<Item> BLOOD =
            ITEMS.register("vampire_blood", () -> new Drink(0));
    public static final RegistryObject<Item> BOTTLE =
            ITEMS.register("blood_bottle", () -> new Drink(1));
    public static final RegistryObject<Item> CURE =
            ITEMS.register("cure", () -> new Drink(2));
    /**
     * Fangs have no custom class; feed() recognises them by item match when they are used on an
     * entity.
     */
    public static final RegistryObject<Item> FANGS =
            ITEMS.register("vampire_fangs", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Spawn eggs take the entity type supplier plus two colour ints.
     */
    public static final RegistryObject<Item> ELDER_EGG = ITEMS.register(
            "elder_vampire_spawn_egg", () -> new ForgeSpawnEggItem(
                    VampireEntities.ELDER, 0x261732, 0xC4ACDB, new Item.Properties()));
    public static final RegistryObject<Item> VAMPIRE_EGG = ITEMS.register(
            "vampire_spawn_egg", () -> new ForgeSpawnEggItem(
                    VampireEntities.VAMPIRE, 0x231D2B, 0xB41437,
                    new Item.Properties()));
    public static final RegistryObject<Item> DAYLIGHT_RING =
            ITEMS.register("daylight_ring", DaylightRingItem::new);
    public static final RegistryObject<Item> HUNTER_EGG = ITEMS.register(
            "vampire_hunter_spawn_egg", () -> new ForgeSpawnEggItem(
                    VampireEntities.HUNTER, 0x514336, 0xC1B696,
                    new Item.Properties()));
    public static final RegistryObject<Item> BLOOD_SEAL =
            ITEMS.register("blood_seal", BloodSealItem::new);
    public static final RegistryObject<Item> LORD_FANG = ITEMS.register(
            "lord_fang", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> BLOOD_BLADE = ITEMS.register(
            "blood_blade", () -> new SwordItem(
                    Tiers.DIAMOND, 4, -2.4F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> LORD_EGG = ITEMS.register(
            "vampire_lord_spawn_egg", () -> new ForgeSpawnEggItem(
                    VampireEntities.LORD, 0x160F24, 0xD8B058,
                    new Item.Properties()));
    /**
     * The coffin is placed through BedItem, so it is placed the same way as a bed.
     */
    public static final RegistryObject<Item> COFFIN_ITEM = ITEMS.register(
            "coffin", () -> new BedItem(COFFIN.get(), new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> EMPTY_VIAL = ITEMS.register(
            "empty_blood_vial", BloodVialItem::new);
    /**
     * The tab's display list is filled in the order written, so the styled armour appears before
     * the other items.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register(
            "vampire", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + ID))
                    .m_257737_(() -> new ItemStack(FANGS.get()))
                    .m_257501_((params, out) -> {
                        // Styles 0 to 2 give three variants of each armour piece, twelve stacks in
                        // all.
                        for (int style = 0; style < 3; style++) {
                            out.m_246342_(HunterClothing.styled(HUNTER_HELMET.get(), style));
                            out.m_246342_(HunterClothing.styled(HUNTER_COAT.get(), style));
                            out.m_246342_(HunterClothing.styled(HUNTER_LEGGINGS.get(), style));
                            out.m_246342_(HunterClothing.styled(HUNTER_BOOTS.get(), style));
                        }
                        out.m_246326_(TALENT_RESET.get());
                        out.m_246326_(HUNTER_TRAP_ITEM.get());
                        out.m_246326_(WOODEN_STAKE.get());
                        out.m_246326_(HUNTER_CROSSBOW.get());
                        out.m_246326_(SILVER_ARROW.get());
                        out.m_246326_(BLOOD.get());
                        out.m_246326_(FANGS.get());
                        out.m_246326_(BOTTLE.get());
                        out.m_246326_(CURE.get());
                        out.m_246326_(VAMPIRE_EGG.get());
                        out.m_246326_(ELDER_EGG.get());
                        out.m_246326_(HUNTER_EGG.get());
                        out.m_246326_(DAYLIGHT_RING.get());
                        out.m_246326_(BLOOD_SEAL.get());
                        out.m_246326_(LORD_FANG.get());
                        out.m_246326_(BLOOD_BLADE.get());
                        out.m_246326_(LORD_EGG.get());
                        out.m_246326_(EMPTY_VIAL.get());
                        out.m_246326_(COFFIN_ITEM.get());
                        out.m_246326_(BLOOD_TANK_ITEM.get());
                        out.m_246326_(BLOOD_ALTAR_ITEM.get());
                        out.m_246326_(CRIMSON_RELIC.get());
                        out.m_246326_(STONE_RELIC.get());
                        out.m_246326_(NIGHT_RELIC.get());
                    }).m_257652_());

    /**
     * Attaches every deferred register to the mod bus, registers the client and server configs and
     * the network channel, then subscribes gameplay handlers on the game event bus.
     */
    public VampireMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        VampireSenses.SOUNDS.register(bus);
        ServantEquipment.MENUS.register(bus);
        CryptRunes.TYPES.register(bus);
        RingEquipment.MENUS.register(bus);
        CoffinLidEntity.TYPES.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT,
                VrakhirClientConfig.SPEC);
        HunterCampFeature.FEATURES.register(bus);
        HunterCampMarker.TYPES.register(bus);
        HunterTrap.TYPES.register(bus);
        BLOCKS.register(bus);
        ITEMS.register(bus);
        TABS.register(bus);
        VampireEntities.TYPES.register(bus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER,
                VrakhirConfig.SPEC);
        VampireNetwork.register();
        // These handlers live on the game bus, so they receive world events, not mod lifecycle
        // events.
        MinecraftForge.EVENT_BUS.addListener(this::tick);
        MinecraftForge.EVENT_BUS.addListener(CoffinBlock::sleepTime);
        MinecraftForge.EVENT_BUS.addListener(CoffinBlock::finishSleep);
        MinecraftForge.EVENT_BUS.addListener(this::feed);
        MinecraftForge.EVENT_BUS.addListener(this::clonePlayer);
        MinecraftForge.EVENT_BUS.addListener(this::respawnPlayer);
        MinecraftForge.EVENT_BUS.addListener(this::loginPlayer);
        MinecraftForge.EVENT_BUS.addListener(this::changeDimension);
        MinecraftForge.EVENT_BUS.addListener(this::shieldDamage);
        MinecraftForge.EVENT_BUS.addListener(VampireMilestones::onKill);
        MinecraftForge.EVENT_BUS.addListener(VrakhirCommands::register);
    }

    /**
     * Only the Vampire flag counts, so a pending or transitioning player returns false here.
     */
    public static boolean isFullVampire(Player p) {
        return data(p).m_128471_("Vampire");
    }

    /**
     * Returns the live sub-tag, not a copy, so callers write state by mutating the result. The
     * sub-tag is created on first access, so it is never missing.
     */
    static CompoundTag data(Player p) {
        CompoundTag root = p.getPersistentData();
        if (!root.m_128441_(DATA)) {
            root.m_128365_(DATA, new CompoundTag());
        }
        CompoundTag data = root.m_128469_(DATA);
        // Runs only when the level check passes and ProgressionVersion is below 2. It converts
        // BloodXp through migrateLegacy, clears TalentRanks, and stamps version 2 so the
        // conversion happens once per player.
        if (!p.m_9236_().f_46443_
                && data.m_128451_("ProgressionVersion") < 2) {
            data.m_128405_("BloodXp", VampireProgression.migrateLegacy(data.m_128451_("BloodXp")));
            data.m_128405_("TalentRanks", 0);
            data.m_128405_("ProgressionVersion", 2);
        }
        return data;
    }

    /**
     * Copies the original player's whole tag onto the new entity, then resets selected counters.
     * FeedCooldown is always cleared. Shield and starvation are cleared only on death.
     */
    private void clonePlayer(PlayerEvent.Clone e) {
        e.getEntity().getPersistentData().m_128365_(DATA, data(e.getOriginal()).m_6426_());
        CompoundTag d = data(e.getEntity());
        d.m_128405_("FeedCooldown", 0);
        if (e.isWasDeath()) {
            d.m_128405_("ShieldTicks", 0);
            d.m_128405_("StarvationSeconds", 0);
        }
        // The player's own drop counter refills to 3 after death and is otherwise carried over.
        // For example, an original with 1 drop left that returns from another dimension keeps 1.
        e.getEntity().getPersistentData().m_128405_("SyrevioBloodDrops", e.isWasDeath()
                ? 3 : remainingDrops(e.getOriginal()));
        // A death while PendingVampire is set, and before the Vampire flag, starts the transition.
        // Blood and drain are zeroed and the respawn handler is asked to hand out fangs.
        if (e.isWasDeath() && d.m_128471_("PendingVampire") && !d.m_128471_("Vampire")) {
            d.m_128379_("PendingVampire", false);
            d.m_128379_("Transitioning", true);
            d.m_128405_("Blood", 0);
            d.m_128405_("DrainSeconds", 0);
            d.m_128379_("GiveFangsOnRespawn", true);
        }
    }

    /**
     * Completes the death-time conversion on respawn and refreshes the client HUD for every
     * respawning server player.
     */
    private void respawnPlayer(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            CompoundTag d = data(p);
            // The flag is read twice before being cleared below, so the awaken step only runs on
            // the respawn that follows the death-time conversion.
            if (d.m_128471_("GiveFangsOnRespawn")) VampireAppearance.awaken(p);
            if (d.m_128471_("GiveFangsOnRespawn") || d.m_128471_("Transitioning")) {
                d.m_128379_("GiveFangsOnRespawn", false);
                // Fangs are given only if none are already carried. When the inventory cannot take
                // them, they are dropped at the player.
                if (!p.m_150109_().m_36063_(new ItemStack(FANGS.get()))) {
                    ItemStack fangs = new ItemStack(FANGS.get());
                    if (!p.m_150109_().m_36054_(fangs))
                        p.m_36176_(fangs, false);
                }
                message(p, "message." + ID + ".transition");
            }
            syncHud(p);
        }
    }

    /**
     * Pushes the HUD and re-checks milestones for the stored level and flags on every login.
     */
    private void loginPlayer(PlayerEvent.PlayerLoggedInEvent e) {
        syncHud(e.getEntity());
        awardProgress(e.getEntity());
    }

    private void changeDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        syncHud(e.getEntity());
    }

    /**
     * Builds the HUD snapshot. canFeed needs Vampire or Transitioning and no bat form. A target is
     * searched only while alive and not spectating. Blood is clamped to 0..100. The entity id is
     * -1 and drops 0 when there is no valid target.
     */
    static void syncHud(Player p) {
        if (p instanceof ServerPlayer sp) {
            CompoundTag d = data(p);
            boolean canFeed = !BatForm.active(p) && (d.m_128471_("Vampire") || d.m_128471_("Transitioning"));
            LivingEntity target = canFeed && p.m_6084_() && !p.m_5833_() ? findFeedTarget(p) : null;
            boolean valid = canFeedFrom(sp, target);
            VampireNetwork.sendHud(sp, canFeed, d.m_128471_("Vampire"), Math.max(0, Math.min(100, d.m_128451_("Blood"))),
                    valid ? target.m_19879_() : -1, valid ? remainingDrops(target) : 0,
                    d.m_128451_("BloodXp"), d.m_128451_("DashCooldown"), d.m_128451_("HealCooldown"),
                    d.m_128451_("SenseCooldown"), d.m_128451_("ShieldCooldown"), d.m_128451_("ShieldTicks"),
                    d.m_128471_("AutoBlood"), d.m_128451_("TalentRanks"));
        }
    }

    /**
     * Any entity interaction while holding fangs is cancelled with SUCCESS on both sides, so the
     * normal interaction with that entity does not run. The feeding itself happens only on the
     * server.
     */
    private void feed(PlayerInteractEvent.EntityInteract e) {
        Player p = e.getEntity();
        if (!e.getItemStack().m_150930_(FANGS.get())) return;
        e.setCanceled(true);
        e.setCancellationResult(InteractionResult.SUCCESS);
        if (p instanceof ServerPlayer sp) {
            if (e.getTarget() instanceof LivingEntity target) attemptFeed(sp, target);
        }
    }

    /**
     * Key-bound feeding runs the same gate checks as attemptFeed, but resolves the target itself
     * by ray through findFeedTarget.
     */
    public static void feedFromKey(ServerPlayer p) {
        if (!p.m_6084_() || p.m_5833_() || BatForm.active(p)) return;
        CompoundTag d = data(p);
        if (d.m_128451_("FeedCooldown") > 0) return;
        if (!d.m_128471_("Vampire") && !d.m_128471_("Transitioning")) {
            message(p, "message." + ID + ".not_vampire");
            return;
        }
        LivingEntity chosen = findFeedTarget(p);
        if (chosen != null) attemptFeed(p, chosen);
        else message(p, "message." + ID + ".no_target");
    }

    /**
     * Casts a 3-block ray from the eyes along the look vector, stopping at the first colliding
     * block, and picks the living entity whose box the ray meets first. Entities behind that block
     * hit are skipped because they must beat the block's distance.
     */
    public static LivingEntity findFeedTarget(Player p) {
        Vec3 start = p.m_146892_();
        Vec3 end = start.m_82549_(p.m_20154_().m_82490_(3.0));
        BlockHitResult wall = p.m_9236_().m_45547_(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
        // Seeds the best distance with the block hit. When no block is hit, the hit location is
        // the ray's end, so any entity on the ray can win.
        double nearest = start.m_82557_(wall.m_82450_());
        LivingEntity chosen = null;
        // The search box is the player's box swept along the look vector, grown by 1, so
        // candidates just off the ray's path are still tested.
        for (LivingEntity candidate : p.m_9236_().m_6443_(LivingEntity.class,
                p.m_20191_().m_82369_(p.m_20154_().m_82490_(3.0)).m_82400_(1.0),
                candidate -> candidate != p && candidate.m_6084_() && !candidate.m_5833_())) {
            AABB box = candidate.m_20191_();
            Optional<Vec3> hit = box.m_82371_(start, end);
            // An eye point already inside a box counts as distance 0, so a target pressed against
            // the player is always chosen over others. A box the ray misses gets MAX_VALUE and can
            // never win.
            double distance = box.m_82390_(start) ? 0.0
                    : hit.map(start::m_82557_).orElse(Double.MAX_VALUE);
            if (distance < nearest) {
                nearest = distance;
                chosen = candidate;
            }
        }
        // The 9.0 bound matches the 3.0 ray length. A final sight check can still reject the
        // winner, and then null is returned.
        return chosen != null && p.m_20280_(chosen) <= 9.0
                && p.m_142582_(chosen) ? chosen : null;
    }

    /**
     * Null, dead, spectator and Enemy targets are refused first. Players qualify only when the
     * creative check fails and they are neither Vampire nor Transitioning. Other entities qualify
     * only as Animal, Villager, WaterAnimal or Bat.
     */
    public static boolean isFeedTarget(LivingEntity target) {
        if (target == null || !target.m_6084_() || target.m_5833_() || target instanceof Enemy) return false;
        if (target instanceof Player human) {
            CompoundTag state = data(human);
            return !human.m_7500_() && !state.m_128471_("Vampire")
                    && !state.m_128471_("Transitioning");
        }
        return target instanceof Animal || target instanceof Villager
                || target instanceof WaterAnimal || target instanceof Bat;
    }

    /**
     * Adds feeder-relative rules to isFeedTarget. A player target also needs a running server with
     * its flag set, the feeder's harm check on that player, and no immunity to a player-attack
     * damage source from the feeder.
     */
    static boolean canFeedFrom(ServerPlayer feeder, LivingEntity target) {
        if (target == feeder || !isFeedTarget(target)) return false;
        if (target instanceof Player human) {
            return feeder.m_20194_() != null && feeder.m_20194_().m_129799_()
                    && feeder.m_7099_(human)
                    && !human.m_6673_(feeder.m_269291_().m_269075_(feeder));
        }
        return true;
    }

    /**
     * Targets with no stored counter start at 3, and stored values are clamped into 0..3. For
     * example, a stored 5 reads as 3 and a stored -2 as 0.
     */
    static int remainingDrops(LivingEntity target) {
        CompoundTag tag = target.getPersistentData();
        return tag.m_128441_("SyrevioBloodDrops")
                ? Math.max(0, Math.min(3, tag.m_128451_("SyrevioBloodDrops"))) : 3;
    }

    /**
     * Checks run from cheapest to most specific, and each failing one returns before any state
     * changes, so a refused feed costs nothing.
     */
    private static void attemptFeed(ServerPlayer p, LivingEntity target) {
        if (BatForm.active(p)) return;
        if (!p.m_6084_() || p.m_5833_()) return;
        CompoundTag d = data(p);
        if (!d.m_128471_("Vampire") && !d.m_128471_("Transitioning")) {
            message(p, "message." + ID + ".not_vampire");
            return;
        }
        if (!canFeedFrom(p, target)) {
            message(p, "message." + ID + ".invalid_target");
            return;
        }
        // Repeats the reach and sight limits because the fangs path in feed() never ran
        // findFeedTarget.
        if (p.m_20280_(target) > 9.0 || !p.m_142582_(target)) return;
        if (d.m_128451_("FeedCooldown") > 0) return;
        DamageSource damage = p.m_269291_().m_269075_(p);
        if (target.m_6673_(damage)) return;
        int drops = remainingDrops(target);
        if (drops <= 0) return;
        // Taking the last drop must kill the target. If the lethal hit is refused, or the target
        // survives it, the feed aborts before the drop counter or any blood changes.
        if (drops == 1 && (!target.m_6469_(damage, Float.MAX_VALUE) || target.m_6084_())) return;
        // The drop count lives on the target, so it survives other vampires feeding on it. A feed
        // with zero drops left is rejected above.
        target.getPersistentData().m_128405_("SyrevioBloodDrops", drops - 1);
        target.m_6598_(p);
        if (target instanceof ServerPlayer human && human.m_6084_()) {
            human.m_5661_(Component.m_237110_("message." + ID + ".drained", drops - 1)
                    .m_130940_(ChatFormatting.RED), true);
        }
        // Levels before and after the XP gain are compared, so a level-up message is sent at most
        // once per feed.
        int previousLevel = VampireProgression.level(d.m_128451_("BloodXp"));
        d.m_128405_("BloodXp", VampireProgression.addFeedXp(d.m_128451_("BloodXp")));
        int currentLevel = VampireProgression.level(d.m_128451_("BloodXp"));
        awardProgress(p);
        if (currentLevel > previousLevel) {
            p.m_213846_(Component.m_237110_("message." + ID + ".level_up", currentLevel)
                    .m_130940_(ChatFormatting.GOLD));
        }
        // Gain is the talent-based amount plus a clan term, where the clan counts as 0 while only
        // transitioning, capped at 100. For example, 90 blood plus a 20 gain stores 100.
        d.m_128405_("Blood", Math.min(100, d.m_128451_("Blood") + (
                VampireProgression.feedBlood(d.m_128451_("TalentRanks"))
                + SocietyRules.feed(isFullVampire(p) ? VampireSociety.clan(p) : 0))));
        // The 60-tick cooldown is counted down by one each server tick in tick().
        d.m_128405_("FeedCooldown", 60);
        p.m_5634_(2.0F);
        CombatFeedback.feed(p);
        p.m_284548_().m_8767_(new DustParticleOptions(
                        new Vector3f(0.55F, 0.02F, 0.06F), 0.7F),
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.7,
                target.m_20189_(), 5, 0.15, 0.15, 0.15, 0.05);
        // The first feed while transitioning turns the player fully, setting blood to 100 after
        // the gain above.
        if (d.m_128471_("Transitioning")) completeTransformation(p);
        else message(p, "message." + ID + ".fed");
        ClanQuests.feed(p, target);
        HumanDisguise.reveal(p);
        BloodDiet.consume(p, target);
        VampireAppearance.fed(p);
        // drops == 1 tells the society code this feed took the last drop and killed the target.
        VampireSociety.incident(p, target, drops == 1);
        FeedingWitnesses.incident(p, target);
        syncHud(p);
    }

    /**
     * Heals a resting vampire at a fixed tick interval, paying blood only when health actually
     * rose. The counter is cleared whenever the player is not resting in a coffin.
     */
    private static void restInCoffin(ServerPlayer p, CompoundTag d) {
        if (!CoffinBlock.isResting(p)) {
            d.m_128405_("CoffinRestTicks", 0);
            return;
        }
        // A rest that is not a vampire's, happens outside daytime, or is not sheltered clears the
        // counter and calls m_6145_(true, true) before returning. The shelter check uses the
        // sleeping position, falling back to the block position.
        if (!d.m_128471_("Vampire") || !p.m_9236_().m_46461_()
                || !CoffinBlock.sheltered(p.m_9236_(), p.m_21257_().orElse(p.m_20183_()))) {
            d.m_128405_("CoffinRestTicks", 0);
            p.m_6145_(true, true);
            return;
        }
        // Counts ticks. At HEAL_INTERVAL the count restarts at 0 whether or not a heal happened.
        int ticks = d.m_128451_("CoffinRestTicks") + 1;
        if (ticks >= CoffinRestRules.HEAL_INTERVAL) {
            ticks = 0;
            if (CoffinRestRules.canHeal(d.m_128451_("Blood"), p.m_21223_(), p.m_21233_())) {
                float old = p.m_21223_();
                p.m_5634_(CoffinRestRules.HEAL_AMOUNT);
                if (p.m_21223_() > old) {
                    d.m_128405_("Blood", d.m_128451_("Blood") - CoffinRestRules.BLOOD_COST);
                    syncHud(p);
                }
            }
        }
        d.m_128405_("CoffinRestTicks", ticks);
    }

    /**
     * Runs once per tick, only in the END phase, for living server players. Per-tick work comes
     * first; the blocks past the 20-tick check run once per second.
     */
    private void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END
                || !(e.player instanceof ServerPlayer p) || !p.m_6084_()) return;
        CompoundTag d = data(p);
        restInCoffin(p, d);
        if (d.m_128451_("FeedCooldown") > 0) {
            d.m_128405_("FeedCooldown", d.m_128451_("FeedCooldown") - 1);
        }
        // These timers are in ticks and stop at 0. Seconds shown to players are derived from them.
        for (String key : new String[]{"DashCooldown", "HealCooldown", "StatusCooldown",
                "SenseCooldown", "ShieldCooldown", "ShieldTicks"}) {
            if (d.m_128451_(key) > 0) d.m_128405_(key, d.m_128451_(key) - 1);
        }
        // Runs before the spectator and vampire checks, so powers are stripped from spectators and
        // cured players on the next tick.
        updatePowers(p);
        if (p.m_5833_()) return;
        // The HUD refreshes every 4 ticks even for humans, so the feed-target hint stays current.
        if (p.f_19797_ % 4 == 0) syncHud(p);
        // Transitioning players only get a reminder every 40 ticks; drain, sun and hunger rules
        // are skipped for them.
        if (d.m_128471_("Transitioning")) {
            if (p.f_19797_ % 40 == 0) message(p, "message." + ID + ".transition");
            return;
        }
        if (!d.m_128471_("Vampire")) return;
        // Hunger values are overwritten every tick with fixed numbers, so a vampire's food bar
        // never changes from play.
        p.m_36324_().m_38705_(17);
        p.m_36324_().m_38717_(0.0F);
        p.m_36324_().m_150378_(0.0F);
        if (!p.m_7500_()) {
            // When SprintDrainTicks is absent, it is seeded from SprintDrainSeconds at 20 ticks
            // per second, so existing progress carries over.
            if (!d.m_128441_("SprintDrainTicks")) {
                d.m_128405_("SprintDrainTicks",
                        d.m_128451_("SprintDrainSeconds") * 20);
            }
            // Advances only while sprinting outside bat form. Each point consumed costs 1 blood,
            // floored at 0, and powers are re-evaluated at once so an empty vampire loses the
            // sprint bonus the same tick.
            BloodDrainTimer.Result sprint = BloodDrainTimer.advance(
                    d.m_128451_("SprintDrainTicks"),
                    VrakhirConfig.SPRINT_DRAIN_SECONDS.get(),
                    p.m_20142_() && !BatForm.active(p));
            d.m_128405_("SprintDrainTicks", sprint.ticks());
            if (sprint.consumePoint()) {
                d.m_128405_("Blood", Math.max(0, d.m_128451_("Blood") - 1));
                updatePowers(p);
            }
        }
        // The rest of the tick runs once per 20 ticks.
        if (p.f_19797_ % 20 != 0) return;

        autoDrinkBlood(p);
        int blood = d.m_128451_("Blood");
        if (!p.m_7500_()) {
            // Counts seconds toward the next drain point. With a relic-adjusted threshold of 30,
            // the 30th second removes 1 blood and restarts the count at 0.
            int elapsed = d.m_128451_("DrainSeconds") + 1;
            if (elapsed >= RelicPowers.drainSeconds(
                    p, VrakhirConfig.DRAIN_SECONDS.get())) {
                blood = Math.max(0, blood - 1);
                elapsed = 0;
            }
            d.m_128405_("DrainSeconds", elapsed);
            d.m_128405_("Blood", blood);
        }
        updatePowers(p);
        updateBloodHunger(p, blood);
        // The two 45-tick effects are reapplied every second while blood is 0, so they never lapse
        // until the player feeds.
        if (blood <= 0) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 45, 0, true, false));
            p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 45, 0, true, false));
        }
        syncHud(p);

        // Sun needs a dimension whose flag allows it, daytime, no rain, open sky at the player's
        // block, not in water, and not resting in a coffin.
        boolean sun = p.m_9236_().m_6042_().f_223549_() && p.m_9236_().m_46461_()
                && !p.m_9236_().m_46471_() && p.m_9236_().m_45527_(p.m_20183_())
                && !p.m_20072_() && !CoffinBlock.isResting(p);
        ItemStack equippedRing = RingEquipment.equipped(p);
        boolean protectedByRing = equippedRing.m_150930_(DAYLIGHT_RING.get());
        if (sun && VrakhirConfig.SUN_BURNS.get() && !p.m_7500_()) {
            if (protectedByRing) {
                // Each sunny second adds 1 to the ring's wear. When wear reaches the configured
                // seconds times the ring's sun factor, the ring takes 1 damage and the ring
                // inventory is marked changed so the damage is saved.
                int wear = d.m_128451_("RingSunSeconds") + 1;
                if (wear >= VrakhirConfig.RING_WEAR_SECONDS.get()
                        * RingUpgrades.sunFactor(equippedRing)) {
                    wear = 0;
                    equippedRing.m_41622_(1, p,
                            player -> player.m_5496_(SoundEvents.f_12018_, 0.8F, 1.0F));
                    RingEquipment.inventory(p).m_6596_();
                }
                d.m_128405_("RingSunSeconds", wear);
            } else p.m_20254_(2);
        }
    }

    /**
     * Matches only an instance with the given amplifier and the flag pattern this class applies,
     * so updatePowers does not strip the same effect from other sources.
     */
    private static boolean isHiddenPower(MobEffectInstance effect, int amplifier) {
        return effect != null && effect.m_19564_() == amplifier && effect.m_19571_()
                && !effect.m_19572_() && !effect.m_19575_();
    }

    private static void removeHiddenPower(Player p, MobEffect type,
                                          int amplifier) {
        if (isHiddenPower(p.m_21124_(type), amplifier)) p.m_21195_(type);
    }

    /**
     * Safe to call every tick. Each modifier is added once, replaced only when its value changes,
     * and removed when its condition ends. Most powers also need blood above 0 and a living,
     * non-spectating player.
     */
    static void updatePowers(Player p) {
        CompoundTag d = data(p);
        boolean enabled = d.m_128471_("Vampire") && d.m_128451_("Blood") > 0
                && p.m_6084_() && !p.m_5833_();
        AttributeInstance health = p.m_21051_(Attributes.f_22276_);
        if (health != null) {
            // The health bonus depends only on the Vampire flag, not on blood, so an empty vampire
            // keeps +20 max health. A modifier with any other amount is replaced.
            UUID id = UUID.fromString("e94152a0-63c3-45ac-8b5e-8b710b99da65");
            boolean vampire = d.m_128471_("Vampire");
            AttributeModifier vitality = health.m_22111_(id);
            if (vampire && vitality != null && vitality.m_22218_() != 20.0) {
                health.m_22120_(id);
                vitality = null;
            }
            if (vampire && vitality == null) {
                health.m_22125_(new AttributeModifier(id,
                        "Vrakhir vampire vitality", 20.0, AttributeModifier.Operation.ADDITION));
            } else if (!vampire && health.m_22111_(id) != null) {
                health.m_22120_(id);
                // After the bonus is removed, current health is clamped to the new maximum so it
                // cannot stay above it.
                if (p.m_21223_() > p.m_21233_()) p.m_21153_(p.m_21233_());
            }
        }
        AttributeInstance attack = p.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            AttributeModifier existingAttack = attack.m_22111_(ATTACK_POWER_ID);
            // The bonus sums level, 0.75 per rank of talent 2, and a clan term. For example, a
            // level bonus of 2 with two ranks and a clan term of 0 gives 3.5.
            double attackBonus = VampireProgression.attackBonus(
                    VampireProgression.level(d.m_128451_("BloodXp")))
                    + 0.75 * VampireProgression.rank(d.m_128451_("TalentRanks"), 2)
                    + SocietyRules.attack(VampireSociety.clan(p));
            if (enabled) {
                if (existingAttack != null
                        && existingAttack.m_22218_() != attackBonus) {
                    attack.m_22120_(ATTACK_POWER_ID);
                    existingAttack = null;
                }
                if (existingAttack == null) {
                    attack.m_22118_(new AttributeModifier(ATTACK_POWER_ID,
                            "Vrakhir vampire strength", attackBonus,
                            AttributeModifier.Operation.ADDITION));
                }
            } else if (existingAttack != null) {
                attack.m_22120_(ATTACK_POWER_ID);
            }
        }
        // The sprint multiplier applies only while enabled and sprinting. It is recomputed every
        // call from level, ranks and clan.
        AttributeInstance speed =
                p.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            double sprintBonus = VampireProgression.sprint(
                    VampireProgression.level(d.m_128451_("BloodXp")),
                    d.m_128451_("TalentRanks"))
                    + SocietyRules.sprint(VampireSociety.clan(p));
            AttributeModifier oldSprint = speed.m_22111_(SPRINT_POWER_ID);
            // A stale sprint bonus is removed first, so the hasBonus check below sees it as absent.
            // It is re-added below with the new value only while sprinting.
            if (oldSprint != null && oldSprint.m_22218_() != sprintBonus) {
                speed.m_22120_(SPRINT_POWER_ID);
            }
            boolean hasBonus = speed.m_22111_(SPRINT_POWER_ID) != null;
            if (enabled && p.m_20142_()) {
                if (!hasBonus) {
                    speed.m_22118_(new AttributeModifier(SPRINT_POWER_ID,
                            "Syrevio vampire sprint", sprintBonus,
                            AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            } else if (hasBonus) {
                speed.m_22120_(SPRINT_POWER_ID);
            }
        }
        // Removes a hidden speed instance at amplifier 1 with at most 45 ticks left, so none of
        // that kind stays on the player.
        MobEffectInstance oldSpeed = p.m_21124_(MobEffects.f_19596_);
        if (isHiddenPower(oldSpeed, 1) && oldSpeed.m_19557_() <= 45) {
            p.m_21195_(MobEffects.f_19596_);
        }
        // The 45- and 240-tick effects are refreshed once per second, or at once when missing.
        // Their duration always outlasts the 20-tick refresh.
        if (enabled) {
            if (p.f_19797_ % 20 == 0 || !p.m_21023_(MobEffects.f_19603_))
                p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 45, 1, true, false, false));
            if (p.f_19797_ % 20 == 0 || !p.m_21023_(MobEffects.f_19611_))
                p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, true, false, false));
        } else {
            removeHiddenPower(p, MobEffects.f_19603_, 1);
            removeHiddenPower(p, MobEffects.f_19611_, 0);
        }
    }

    /**
     * VampireProgression.purchase returns the old value when a purchase is not possible, so an
     * unchanged value skips the write and the sync.
     */
    public static void purchaseTalent(ServerPlayer p, int node) {
        if (!p.m_6084_() || p.m_5833_()) return;
        CompoundTag d = data(p);
        if (!d.m_128471_("Vampire")) return;
        int old = d.m_128451_("TalentRanks");
        int next = VampireProgression.purchase(d.m_128451_("BloodXp"), old, node);
        if (next == old) return;
        d.m_128405_("TalentRanks", next);
        updatePowers(p);
        syncHud(p);
    }

    /**
     * Clears all talent ranks for a full vampire with at least one rank spent. It returns whether
     * a reset happened, after sending a message in every case.
     */
    static boolean resetTalents(ServerPlayer p) {
        if (!p.m_6084_() || p.m_5833_() || !isFullVampire(p) || BatForm.active(p)) {
            message(p, "message." + ID + ".reset_vampire");
            return false;
        }
        CompoundTag d = data(p);
        if (VampireProgression.spent(d.m_128451_("TalentRanks")) == 0) {
            message(p, "message." + ID + ".reset_empty");
            return false;
        }
        d.m_128405_("TalentRanks", 0);
        // An active shield is cut to the duration a zero-rank vampire would get, so it cannot
        // outlast the removed talents.
        d.m_128405_("ShieldTicks", Math.min(d.m_128451_("ShieldTicks"),
                VampireProgression.shieldDuration(
                        VampireProgression.level(d.m_128451_("BloodXp")), 0)));
        updatePowers(p);
        syncHud(p);
        message(p, "message." + ID + ".reset_done");
        return true;
    }

    /**
     * Ability ids, read from the branches below: 0 dash, 1 heal, 2 status, 3 sense, 4 shield, 5
     * auto-blood toggle, 6 bat form, 7 mist step, 8 disguise. Ids outside 0..8 are ignored
     * silently.
     */
    public static void useAbility(ServerPlayer p, int ability) {
        if (ability < 0 || ability > 8 || !p.m_6084_() || p.m_5833_()) return;
        CompoundTag d = data(p);
        if (!d.m_128471_("Vampire")) {
            message(p, "message." + ID + ".ability_vampire");
            return;
        }
        // A snare blocks dashing and entering bat form. Leaving bat form while snared is still
        // allowed.
        if (HunterTrap.snared(p) && (ability == 0
                || (ability == 6 && !BatForm.active(p)))) {
            message(p, "message." + ID + ".snared");
            return;
        }
        if (ability == 8) {
            HumanDisguise.use(p);
            return;
        }
        if (ability == 7) {
            MistStep.use(p);
            return;
        }
        if (ability == 6) {
            BatForm.toggle(p);
            return;
        }
        // In bat form only status and the auto-blood toggle get past this point. Other ids return
        // without a message.
        if (BatForm.active(p) && ability != 2 && ability != 5) return;
        if (ability == 5) {
            if (d.m_128451_("StatusCooldown") > 0) return;
            d.m_128405_("StatusCooldown", 10);
            d.m_128379_("AutoBlood", !d.m_128471_("AutoBlood"));
            syncHud(p);
            message(p, d.m_128471_("AutoBlood")
                    ? "message." + ID + ".auto_on" : "message." + ID + ".auto_off");
            return;
        }
        int level = VampireProgression.level(d.m_128451_("BloodXp"));
        if (ability == 2) {
            if (d.m_128451_("StatusCooldown") > 0) return;
            d.m_128405_("StatusCooldown", 20);
            p.m_213846_(Component.m_237110_("message." + ID + ".status",
                            level, VampireProgression.progress(d.m_128451_("BloodXp")),
                            d.m_128451_("Blood"), (d.m_128451_("DashCooldown") + 19) / 20,
                            (d.m_128451_("HealCooldown") + 19) / 20)
                    .m_130940_(ChatFormatting.DARK_RED));
            return;
        }
        // Minimum levels: dash 2, heal 3, sense 4, shield 5 via the default branch.
        int required = switch (ability) {
            case 0 -> 2;
            case 1 -> 3;
            case 3 -> 4;
            default -> 5;
        };
        if (level < required) {
            p.m_5661_(Component.m_237110_("message." + ID + ".locked", required)
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        String timer = switch (ability) {
            case 0 -> "DashCooldown";
            case 1 -> "HealCooldown";
            case 3 -> "SenseCooldown";
            default -> "ShieldCooldown";
        };
        if (d.m_128451_(timer) > 0) {
            // (ticks + 19) / 20 rounds up to whole seconds. For example, 21 ticks shows 2 and 1
            // tick shows 1.
            p.m_5661_(Component.m_237110_("message." + ID + ".cooldown",
                    (d.m_128451_(timer) + 19) / 20), true);
            return;
        }
        int ranks = d.m_128451_("TalentRanks");
        // The base cost comes from config for dash and heal and is fixed for sense and shield,
        // then VampireProgression.cost adjusts it for talent ranks.
        int cost = VampireProgression.cost(switch (ability) {
            case 0 -> VrakhirConfig.DASH_COST.get();
            case 1 -> VrakhirConfig.HEAL_COST.get();
            case 3 -> 10;
            default -> 25;
        }, ranks);
        if (d.m_128451_("Blood") < cost) {
            p.m_5661_(Component.m_237110_("message." + ID + ".cost", cost), true);
            return;
        }
        if (ability == 0) {
            // A dash must start on the ground, not riding, and not in either of the two other
            // states checked.
            if (!p.m_20096_() || p.m_20159_() || p.m_5803_() || p.m_21255_()) {
                message(p, "message." + ID + ".dash_ground");
                return;
            }
            Vec3 look = p.m_20154_();
            Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
            // When looking almost straight up or down, the horizontal part is near zero and cannot
            // be normalised, so the dash aborts with no cost or cooldown.
            if (horizontal.m_82556_() < 1.0E-3) return;
            Vec3 impulse = horizontal.m_82541_()
                    .m_82490_(VampireProgression.dash(level, ranks));
            // Vertical lift is a fixed 0.12. The motion packet is sent so the client applies the
            // impulse at once.
            p.m_20334_(impulse.f_82479_, 0.12, impulse.f_82481_);
            p.f_19864_ = true;
            p.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(p));
            // Base cooldowns set in each branch are rescaled by RingUpgrades.cooldown after the
            // branch.
            d.m_128405_(timer, 120);
        } else if (ability == 3) {
            int marked = 0;
            // The radius grows with level, ranks and current blood. The box is then narrowed to a
            // sphere by the distance filter.
            int radius = VampireProgression.sense(level, ranks)
                    + HuntRules.scentBonus(d.m_128451_("Blood"));
            for (LivingEntity target : p.m_9236_().m_6443_(LivingEntity.class,
                    p.m_20191_().m_82400_(radius), entity -> entity != p
                            && p.m_20280_(entity) <= radius * radius)) {
                if (canFeedFrom(p, target) && remainingDrops(target) > 0) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19619_,
                            100, 0, false, false, false));
                    marked++;
                }
            }
            // When no feedable target with drops is found, the ability returns with no cost and no
            // cooldown.
            if (marked == 0) {
                message(p, "message." + ID + ".sense_empty");
                return;
            }
            BloodScent.start(p, radius);
            d.m_128405_(timer, 240);
        } else if (ability == 4) {
            d.m_128405_("ShieldTicks", VampireProgression.shieldDuration(level, ranks));
            d.m_128405_(timer, 400);
        } else {
            if (p.m_21223_() >= p.m_21233_()) {
                message(p, "message." + ID + ".health_full");
                return;
            }
            float before = p.m_21223_();
            p.m_5634_(VampireProgression.healing(level, ranks)
                    + SocietyRules.heal(VampireSociety.clan(p)));
            // If healing did not raise health, the ability returns before any cost or cooldown.
            if (p.m_21223_() <= before) return;
            d.m_128405_(timer, 300);
        }
        // Reached only by an ability that took effect. Disguise is revealed, the cooldown is
        // ring-adjusted, and blood is charged.
        HumanDisguise.reveal(p);
        d.m_128405_(timer, RingUpgrades.cooldown(p, d.m_128451_(timer)));
        CombatFeedback.ability(p, ability);
        // The cost check above ensures blood cannot go negative here.
        d.m_128405_("Blood", d.m_128451_("Blood") - cost);
        updatePowers(p);
        syncHud(p);
        p.m_5661_(Component.m_237110_(switch (ability) {
            case 0 -> "message." + ID + ".dashed";
            case 1 -> "message." + ID + ".healed";
            case 3 -> "message." + ID + ".sensed";
            default -> "message." + ID + ".shielded";
        }, cost), true);
    }

    /**
     * Drinks at most one blood bottle per call, and only when auto mode is on, blood is 10 or
     * less, and the m_6117_ check fails. Slots are scanned in index order, so the first bottle
     * found is used.
     */
    private static void autoDrinkBlood(ServerPlayer p) {
        CompoundTag d = data(p);
        if (!d.m_128471_("AutoBlood") || d.m_128451_("Blood") > 10
                || p.m_6117_()) return;
        Inventory inventory = p.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_150930_(BOTTLE.get())) continue;
            stack.m_41774_(1);
            ItemStack empty = new ItemStack(Items.f_42590_);
            // When the stack empties, the glass bottle takes over that slot. Otherwise it is added
            // to the inventory, or dropped when it does not fit.
            if (stack.m_41619_()) inventory.m_6836_(slot, empty);
            else if (!inventory.m_36054_(empty)) p.m_36176_(empty, false);
            d.m_128405_("Blood", Math.min(100, d.m_128451_("Blood") + 40));
            d.m_128405_("StarvationSeconds", 0);
            p.m_213846_(Component.m_237115_("message." + ID + ".auto_used"));
            return;
        }
    }

    /**
     * Warns only when blood falls into a lower band, with bands 3 above 25, 2 up to 25, 1 up to
     * 10, and 0 at 0. For example, going from 30 to 8 moves from band 3 to 1 and sends one low
     * warning.
     */
    private static void updateBloodHunger(ServerPlayer p, int blood) {
        CompoundTag d = data(p);
        int band = blood == 0 ? 0 : blood <= 10 ? 1 : blood <= 25 ? 2 : 3;
        int previous = d.m_128441_("BloodWarningBand")
                ? d.m_128451_("BloodWarningBand") : 3;
        if (band < previous) {
            p.m_213846_(Component.m_237110_("message." + ID + (
                                    band == 0 ? ".empty" : ".low"), blood)
                    .m_130940_(ChatFormatting.RED));
        }
        d.m_128405_("BloodWarningBand", band);

        // Starvation counts seconds at zero blood, except in creative and on Peaceful. When the
        // count reaches grace + 5, it drops back to grace, so damage repeats every 5 seconds after
        // that.
        if (blood <= 0 && !p.m_7500_()
                && p.m_9236_().m_46791_() != Difficulty.PEACEFUL) {
            int elapsed = d.m_128451_("StarvationSeconds") + 1;
            int grace = VrakhirConfig.STARVATION_GRACE.get();
            if (elapsed >= grace + 5) {
                elapsed = grace;
                // Damage is capped so health never goes below 2 from starvation. At 2.5 health,
                // only 0.5 is dealt.
                if (p.m_21223_() > 2.0F) {
                    p.m_6469_(p.m_269291_().m_269064_(),
                            Math.min(1.0F, p.m_21223_() - 2.0F));
                }
            }
            d.m_128405_("StarvationSeconds", elapsed);
        } else {
            d.m_128405_("StarvationSeconds", 0);
        }
    }

    /**
     * While shield ticks remain, incoming damage is scaled by one minus the shield fraction.
     * Damage in the checked tag is left unchanged. With a fraction of 0.3, 10 damage becomes 7.
     */
    private void shieldDamage(LivingHurtEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) {
            CompoundTag d = data(p);
            if (d.m_128471_("Vampire") && d.m_128451_("ShieldTicks") > 0
                    && !e.getSource().m_269533_(DamageTypeTags.f_268738_)) {
                e.setAmount(e.getAmount() * (1.0F - VampireProgression.shield(
                        VampireProgression.level(d.m_128451_("BloodXp")),
                        d.m_128451_("TalentRanks"))));
            }
        }
    }

    /**
     * Phase priority is Vampire, then Transitioning, then PendingVampire, else human, so only one
     * label shows even if several flags are set.
     */
    public static Component statusText(ServerPlayer p) {
        CompoundTag d = data(p);
        String phase = d.m_128471_("Vampire") ? "vampire" : d.m_128471_("Transitioning")
                ? "transition" : d.m_128471_("PendingVampire") ? "pending" : "human";
        return Component.m_237110_("command." + ID + ".status",
                Component.m_237115_("phase." + ID + "." + phase),
                d.m_128451_("Blood"), VampireProgression.level(d.m_128451_("BloodXp")),
                d.m_128451_("BloodXp"));
    }

    /**
     * Applies to full vampires only. Operation 0 sets clamped blood, 1 sets XP to the threshold of
     * the given level and clears talents, 2 zeroes cooldowns. Any other operation returns false
     * with no change.
     */
    public static boolean adminUpdate(ServerPlayer p, int operation, int amount) {
        CompoundTag d = data(p);
        if (!d.m_128471_("Vampire")) return false;
        if (operation == 0) {
            d.m_128405_("Blood", Math.max(0, Math.min(100, amount)));
            d.m_128405_("StarvationSeconds", 0);
        } else if (operation == 1) {
            d.m_128405_("BloodXp", VampireProgression.threshold(amount));
            d.m_128405_("TalentRanks", 0);
        } else if (operation == 2) {
            for (String key : new String[]{"FeedCooldown", "DashCooldown", "HealCooldown",
                    "SenseCooldown", "ShieldCooldown", "StatusCooldown"}) {
                d.m_128405_(key, 0);
            }
        } else return false;
        updatePowers(p);
        syncHud(p);
        awardProgress(p);
        return true;
    }

    /**
     * Checks milestones against the current state. It is called repeatedly on login, feeding and
     * admin changes.
     */
    private static void awardProgress(Player p) {
        if (p instanceof ServerPlayer sp) {
            CompoundTag d = data(p);
            if (d.m_128471_("Vampire")) VampireMilestones.award(sp, "awakening");
            if (VampireProgression.level(d.m_128451_("BloodXp")) >= 5)
                VampireMilestones.award(sp, "blood_master");
            if (VampireProgression.level(d.m_128451_("BloodXp")) >= 10)
                VampireMilestones.award(sp, "ancient");
        }
    }

    /**
     * Converts 40 blood into a stored vial. The 20-tick item cooldown on the empty vial is checked
     * first, so repeated use in that window fails silently without a message.
     */
    public static boolean storeBlood(Player p) {
        if (!(p instanceof ServerPlayer sp) || !p.m_6084_() || p.m_5833_()) return false;
        CompoundTag d = data(p);
        if (!d.m_128471_("Vampire")) {
            message(p, "message." + ID + ".ability_vampire");
            return false;
        }
        if (p.m_36335_().m_41519_(EMPTY_VIAL.get())) return false;
        if (d.m_128451_("Blood") < 40) {
            message(p, "message." + ID + ".store_short");
            return false;
        }
        d.m_128405_("Blood", d.m_128451_("Blood") - 40);
        p.m_36335_().m_41524_(EMPTY_VIAL.get(), 20);
        updatePowers(p);
        syncHud(p);
        VampireMilestones.award(sp, "blood_supplier");
        message(p, "message." + ID + ".stored");
        return true;
    }

    /**
     * Sets the flags to the full-vampire state and restarts every drain counter, so the new
     * vampire starts at 100 blood.
     */
    private static void completeTransformation(Player p) {
        CompoundTag d = data(p);
        d.m_128379_("PendingVampire", false);
        d.m_128379_("Transitioning", false);
        d.m_128379_("Vampire", true);
        d.m_128405_("Blood", 100);
        d.m_128405_("DrainSeconds", 0);
        d.m_128405_("SprintDrainSeconds", 0);
        d.m_128405_("SprintDrainTicks", 0);
        awardProgress(p);
        message(p, "message." + ID + ".turned");
    }

    /**
     * Every key goes through the same call in red, with true as the second argument.
     */
    private static void message(Player p, String key) {
        p.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
    }

    /**
     * kind selects behaviour in m_5922_. All three drinks share the use animation, duration and
     * stack size set here.
     */
    private static class Drink extends Item {
        private final int kind;
        Drink(int kind) {
            super(new Item.Properties().m_41487_(16));
            this.kind = kind;
        }
        /**
         * Use lasts 32 ticks before m_5922_ runs.
         */
        public int m_8105_(ItemStack s) {
            return 32;
        }

        public UseAnim m_6164_(ItemStack s) {
            return UseAnim.DRINK;
        }

        /**
         * Starts the use on every right-click; the effect is applied only when the use completes.
         */
        public InteractionResultHolder<ItemStack> m_7203_(
                Level level, Player p, InteractionHand hand) {
            p.m_6672_(hand);
            return InteractionResultHolder.m_19096_(p.m_21120_(hand));
        }

        /**
         * Effects apply only when the level check passes. The early returns hand back the stack
         * unchanged, with no cooldown and nothing consumed.
         */
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
            if (user instanceof Player p && !level.f_46443_) {
                CompoundTag d = data(p);
                if (kind == 0) {
                    // Vampire blood always regenerates. For a player who is neither Vampire nor
                    // Transitioning it also sets PendingVampire, which clonePlayer turns into a
                    // transition on death.
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2));
                    if (!d.m_128471_("Vampire") && !d.m_128471_("Transitioning")) {
                        d.m_128379_("PendingVampire", true);
                        message(p, "message." + ID + ".pending");
                    } else message(p, "message." + ID + ".regeneration");
                } else if (kind == 1) {
                    // A bottle finishes a transition outright. For a vampire it adds 40 blood
                    // capped at 100, and is refused at 100 or for a non-vampire.
                    if (d.m_128471_("Transitioning")) {
                        completeTransformation(p);
                    } else {
                        if (!d.m_128471_("Vampire")) {
                            message(p, "message." + ID + ".not_vampire");
                            return stack;
                        }
                        if (d.m_128451_("Blood") >= 100) {
                            message(p, "message." + ID + ".full");
                            return stack;
                        }
                        d.m_128405_("Blood", Math.min(100, d.m_128451_("Blood") + 40));
                    }
                } else {
                    // The cure needs at least one of the three flags set. It then clears every
                    // flag and power-related counter, so updatePowers below strips the modifiers
                    // and effects.
                    if (!d.m_128471_("Vampire") && !d.m_128471_("PendingVampire")
                            && !d.m_128471_("Transitioning")) return stack;
                    d.m_128379_("Vampire", false);
                    d.m_128405_("ShieldTicks", 0);
                    d.m_128405_("StarvationSeconds", 0);
                    d.m_128379_("AutoBlood", false);
                    d.m_128379_("PendingVampire", false);
                    d.m_128379_("Transitioning", false);
                    d.m_128379_("GiveFangsOnRespawn", false);
                    p.m_20095_();
                    message(p, "message." + ID + ".cured");
                }
                updatePowers(p);
                syncHud(p);
                // A 20-tick cooldown applies to this item after any drink that took effect.
                p.m_36335_().m_41524_(this, 20);
                // Consumes one drink unless the abilities flag checked here is set. When the drink
                // was the last one, the glass bottle replaces it in hand. Otherwise the bottle
                // goes to the inventory or is dropped.
                if (!p.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                    if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
                    ItemStack empty = new ItemStack(Items.f_42590_);
                    if (!p.m_150109_().m_36054_(empty)) p.m_36176_(empty, false);
                }
            }
            return stack;
        }
    }
}
