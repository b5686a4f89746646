/*
 * Keeps, for each owner UUID, a set of bound mob UUIDs as SavedData under the key
 * "vrakhir_servants". get passes load and the constructor for that key, contains, list and count
 * only read, and add and remove change the map and then call m_77762_. load rebuilds the map from
 * a "Bonds" list of Owner/Mob rows, and m_7176_ writes one such row per bond, so saving and
 * loading round-trip the same flat list.
 */
package com.syrevio.vampire;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class ServantRoster extends SavedData {
    /**
     * add never grows a set past two, and remove drops an owner whose set becomes empty.
     */
    private final Map<UUID, Set<UUID>> owners = new HashMap<>();

    public static ServantRoster get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                ServantRoster::load, ServantRoster::new, "vrakhir_servants");
    }

    public boolean contains(UUID owner, UUID mob) {
        return owners.getOrDefault(owner, Set.of()).contains(mob);
    }

    public List<UUID> list(UUID owner) {
        // Sorted because HashSet iteration order is unspecified, so callers get a stable order
        // between calls.
        return owners.getOrDefault(owner, Set.of()).stream().sorted().toList();
    }

    public int count(UUID owner) {
        return owners.getOrDefault(owner, Set.of()).size();
    }

    public boolean add(UUID owner, UUID mob) {
        Set<UUID> servants = owners.computeIfAbsent(owner, ignored -> new HashSet<>());
        // Binding a mob the owner already holds returns true without counting against the cap or
        // calling m_77762_, so an owner at two can still confirm an existing servant.
        if (servants.contains(mob)) return true;
        // an owner can bind at most two servants
        if (servants.size() >= 2) return false;
        servants.add(mob);
        m_77762_();
        return true;
    }

    public void remove(UUID owner, UUID mob) {
        Set<UUID> servants = owners.get(owner);
        if (servants != null && servants.remove(mob)) {
            // Removing the last mob drops the owner key, so count and list fall back to the empty
            // default.
            if (servants.isEmpty()) owners.remove(owner);
            m_77762_();
        }
    }

    public static ServantRoster load(CompoundTag tag) {
        ServantRoster roster = new ServantRoster();
        for (Tag element : tag.m_128437_("Bonds", 10)) {
            CompoundTag row = (CompoundTag) element;
            // Rows that lack either UUID are skipped rather than failing the whole load.
            if (row.m_128403_("Owner") && row.m_128403_("Mob")) {
                roster.owners.computeIfAbsent(row.m_128342_("Owner"), ignored -> new HashSet<>())
                        .add(row.m_128342_("Mob"));
            }
        }
        return roster;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        owners.forEach((owner, servants) -> servants.forEach(mob -> {
            CompoundTag row = new CompoundTag();
            row.m_128362_("Owner", owner);
            row.m_128362_("Mob", mob);
            list.add(row);
        }));
        tag.m_128365_("Bonds", list);
        return tag;
    }
}
