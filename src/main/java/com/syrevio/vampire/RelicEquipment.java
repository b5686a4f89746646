/*
 * Keeps one hidden relic slot per player, saved in the player's persistent data so it survives
 * reloads. inventory() builds a Storage for a player on first use; the Storage reads the saved
 * stack from the KEY tag once, then writes the slot back to that tag whenever its change hook runs
 * on the server. drops() moves the relic into the death drops unless the checked game rule is on.
 * clone() copies it onto the new player entity, and logout and server stop clear the cached
 * storages so the next access reloads from persistent data.
 */
package com.syrevio.vampire;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** One invisible inventory slot for an equipped ancient relic. */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class RelicEquipment {
    /**
     * Tag name in the player's persistent data; the constructor reads it and the change hook
     * writes or removes it, so renaming it leaves existing saved relics unread.
     */
    private static final String KEY = "VrakhirEquippedRelic";
    /**
     * Weak keys let a Player that is no longer referenced lose its Storage, while clone, logout
     * and stop remove entries explicitly and sooner.
     */
    private static final Map<Player, Storage> INVENTORIES = new WeakHashMap<>();

    /**
     * The saved relic is read only when this creates the Storage; later calls return the same
     * instance until the entry is removed.
     */
    public static Storage inventory(Player player) {
        return INVENTORIES.computeIfAbsent(player, Storage::new);
    }

    /**
     * Returns the stack held in the slot rather than a copy, so a caller that keeps it must copy
     * it first, as clone() does.
     */
    public static ItemStack equipped(Player player) {
        return inventory(player).m_8020_(0);
    }

    public static final class Storage extends SimpleContainer {
        private final WeakReference<Player> owner;

        Storage(Player player) {
            super(1);
            owner = new WeakReference<>(player);
            // When no relic was saved, the loaded stack is not an AncientRelicItem, so the type
            // check below leaves the slot empty.
            ItemStack saved = ItemStack.m_41712_(player.getPersistentData().m_128469_(KEY));
            if (saved.m_41720_() instanceof AncientRelicItem) {
                // Forces a count of 1, so a saved stack of any size comes back as a single relic.
                saved.m_41764_(1);
                super.m_6836_(0, saved);
            }
        }

        @Override
        public int m_6893_() {
            return 1;
        }

        @Override
        public boolean m_7013_(int slot, ItemStack stack) {
            // Accepts any AncientRelicItem; the slot index is ignored because there is only one
            // slot.
            return stack.m_41720_() instanceof AncientRelicItem;
        }

        @Override
        public void m_6596_() {
            // The normal change notification runs first; persistence then happens only on the
            // server, and returns early if the owner has been collected or its level is
            // client-side.
            super.m_6596_();
            Player player = owner == null ? null : owner.get();
            if (player == null || player.m_9236_().f_46443_) {
                return;
            }
            ItemStack relic = m_8020_(0);
            // An empty slot removes the tag rather than saving an empty stack, so the constructor
            // finds nothing to restore.
            if (relic.m_41619_()) {
                player.getPersistentData().m_128473_(KEY);
            } else {
                player.getPersistentData().m_128365_(KEY, relic.m_41739_(new CompoundTag()));
            }
        }
    }

    @SubscribeEvent
    public static void drops(LivingDropsEvent event) {
        // Only player deaths are handled, and when the checked GameRules flag is on the relic
        // stays in the slot.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            return;
        }
        Storage inv = inventory(player);
        // The relic is taken out and the empty slot persisted before dropping, so it cannot be
        // both dropped and restored from saved data. A stack with Curse of Vanishing is not
        // dropped and is lost.
        ItemStack relic = inv.m_8016_(0);
        inv.m_6596_();
        if (!relic.m_41619_() && !EnchantmentHelper.m_44924_(relic)) {
            // The dropped item entity spawns at the player's position.
            event.getDrops().add(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), relic));
        }
    }

    @SubscribeEvent
    public static void clone(PlayerEvent.Clone event) {
        // The relic is copied so the two entities never share one stack object. On a death clone,
        // drops() has already emptied the original slot (unless the game rule kept it), so a
        // dropped relic is not duplicated.
        ItemStack relic = equipped(event.getOriginal()).m_41777_();
        // Creating the new player's Storage first loads its persistent data; this call then
        // overwrites slot 0 with the copy.
        inventory(event.getEntity()).m_6836_(0, relic);
        // Removes the old entity's Storage so later lookups cannot reach it.
        INVENTORIES.remove(event.getOriginal());
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // After a rejoin, a fresh Storage is rebuilt from persistent data.
        INVENTORIES.remove(event.getEntity());
    }

    @SubscribeEvent
    public static void stop(ServerStoppedEvent event) {
        INVENTORIES.clear();
    }
}
