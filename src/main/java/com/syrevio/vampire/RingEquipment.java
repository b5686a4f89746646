/*
 * Server-side store and sync for one ring slot per player that accepts only the DAYLIGHT_RING
 * item. Storage follows the same pattern as the relic slot, loading from a persistent-data tag and
 * writing back on change, and open() shows RingMenu to the player. Each player tick compares the
 * slot with the LAST snapshot; on a difference it persists the slot and sends a RingState to the
 * player and everyone tracking them. Login, dimension change and clone clear the snapshot to force
 * a resend. Tracking events send one viewer either the target's ring or an empty stack.
 */
package com.syrevio.vampire;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Server-owned ring inventory. The client container is only mirrored state, never storage. */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class RingEquipment {
    /**
     * Persistent-data tag for the ring, read once in the Storage constructor.
     */
    private static final String KEY = "VrakhirEquippedRing";
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "elvynvampire");
    /**
     * The client-side factory ignores the extra buffer and builds RingMenu from the id and
     * inventory alone, so open() writes no extra data.
     */
    public static final RegistryObject<MenuType<RingMenu>> MENU = MENUS.register("ring", () -> IForgeMenuType.create((id, inv, buf) -> new RingMenu(id, inv)));
    /**
     * Weak keys let unreferenced players fall out; clone, logout and stop remove entries
     * explicitly.
     */
    private static final Map<Player, Storage> INVENTORIES = new WeakHashMap<>();

    public static Storage inventory(Player player) {
        return INVENTORIES.computeIfAbsent(player, Storage::new);
    }

    public static ItemStack equipped(Player player) {
        return inventory(player).m_8020_(0);
    }

    public static final class Storage extends SimpleContainer {
        private final WeakReference<Player> owner;

        Storage(Player player) {
            super(1);
            owner = new WeakReference<>(player);
            ItemStack saved = ItemStack.m_41712_(player.getPersistentData().m_128469_(KEY));
            // Only a stack of the registered ring item is restored; anything else in the tag
            // leaves the slot empty.
            if (saved.m_150930_(VampireMod.DAYLIGHT_RING.get())) {
                saved.m_41764_(1);
                super.m_6836_(0, saved);
            }
        }

        @Override public int m_6893_() { return 1; }
        @Override public boolean m_7013_(int slot, ItemStack stack) { return stack.m_150930_(VampireMod.DAYLIGHT_RING.get()); }

        @Override
        public void m_6596_() {
            // Same persistence rule as the relic slot: nothing happens on the client or for a
            // collected owner, and an empty slot removes the tag.
            super.m_6596_();
            Player player = owner == null ? null : owner.get();
            if (player == null || player.m_9236_().f_46443_) {
                return;
            }
            ItemStack ring = m_8020_(0);
            if (ring.m_41619_()) {
                player.getPersistentData().m_128473_(KEY);
            } else {
                player.getPersistentData().m_128365_(KEY, ring.m_41739_(new CompoundTag()));
            }
        }
    }

    /**
     * The last copy sent for each player UUID; a missing entry forces the next tick to persist and
     * send. Because it is keyed by UUID, a snapshot would carry over to a new entity with the same
     * UUID unless it is cleared.
     */
    private static final Map<UUID, ItemStack> LAST = new HashMap<>();

    private static VampireNetwork.RingState state(ServerPlayer player) {
        // Sends a copy, so later edits to the live slot do not change the packet.
        return new VampireNetwork.RingState(player.m_20148_(), equipped(player).m_41777_());
    }

    /**
     * Opens only for a living player who has no other menu open and carries nothing on the cursor,
     * matching the client's request() guard.
     */
    public static void open(ServerPlayer player) {
        if (player.m_6084_() && !player.m_5833_() && player.f_36096_ == player.f_36095_
                && player.f_36096_.m_142621_().m_41619_()) {
            NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inv, owner) -> new RingMenu(id, inv), Component.m_237115_("screen.elvynvampire.ring")));
        }
    }

    // Polls the equipped ring every server tick; whenever it differs from the last
    // snapshot, the slot is persisted and its state is sent to the player and to
    // everyone tracking them.
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase for server players is handled.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        ItemStack ring = equipped(player);
        ItemStack old = LAST.get(player.m_20148_());
        // With no snapshot the block always runs. Otherwise it runs only when ItemStack's static
        // comparison finds a difference, and calling the change hook then persists the slot even
        // if it was altered without that hook.
        if (old == null || !ItemStack.m_41728_(old, ring)) {
            inventory(player).m_6596_();
            LAST.put(player.m_20148_(), ring.m_41777_());
            VampireNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), state(player));
        }
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        Storage inv = inventory(player);
        // As with relics, the ring is removed and the empty slot persisted before the drop, and
        // the next tick sends the empty state.
        ItemStack ring = inv.m_8016_(0);
        inv.m_6596_();
        if (!ring.m_41619_() && !EnchantmentHelper.m_44924_(ring)) {
            event.getDrops().add(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), ring));
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        ItemStack ring = equipped(event.getOriginal()).m_41777_();
        inventory(event.getEntity()).m_6836_(0, ring);
        // The new entity shares the old UUID, so clearing its snapshot makes the first tick after
        // the clone resend the ring.
        LAST.remove(event.getEntity().m_20148_());
        INVENTORIES.remove(event.getOriginal());
    }

    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) {
            // A viewer who starts tracking gets the target's current ring at once instead of
            // waiting for the next change.
            VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), state(target));
        }
    }

    @SubscribeEvent
    public static void untracking(PlayerEvent.StopTracking event) {
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof ServerPlayer target) {
            // An empty stack makes the viewer's client drop its entry, so the ring stops being
            // drawn for that target.
            VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), new VampireNetwork.RingState(target.m_20148_(), ItemStack.f_41583_));
        }
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Forces the next tick to resend after the dimension change.
        LAST.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Drop any stale snapshot so the next tick resends the current state.
        LAST.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both caches are cleared, so a rejoin reloads the slot from persistent data and sends it
        // again.
        LAST.remove(event.getEntity().m_20148_());
        INVENTORIES.remove(event.getEntity());
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        LAST.clear();
        INVENTORIES.clear();
    }
}
