/*
 * Confirms the host loaded the mod. It counts registry entries whose key starts with
 * elvynvampire:, then checks configs, network ids, key mappings, entity attributes and spawn
 * placements. It also runs a command in a fresh world and checks that the creative tab lists every
 * mod item. The counts are exact, so every added or removed registration must change a number
 * here.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

/** Job 1: the host loads the mod and everything it registers is there. */
class LoadingTest {
    /**
     * The whole registry is scanned and filtered by key prefix, so base game entries and entries
     * of other mods are never counted.
     */
    private static long own(IForgeRegistry<?> registry) {
        return registry.getValues().stream().filter(v -> key(registry, v).startsWith("elvynvampire:")).count();
    }

    /**
     * Raw types let one helper serve registries of any value type. String.valueOf turns a missing
     * key into the text null, which fails the prefix test instead of throwing.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String key(IForgeRegistry registry, Object value) { return String.valueOf(registry.getKey(value)); }

    @Test
    void modLoadsWithEverythingRegistered() {
        var minecraft = Host.client();
        assertInstanceOf(VampireMod.class, ModLoader.mods().get("elvynvampire"));
        assertEquals(8, own(ForgeRegistries.BLOCKS));
        assertEquals(28, own(ForgeRegistries.ITEMS));
        assertEquals(1, own(Registries.f_279569_));
        assertEquals(6, own(ForgeRegistries.ENTITY_TYPES));
        assertEquals(4, own(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(2, own(ForgeRegistries.MENU_TYPES));
        assertEquals(2, own(ForgeRegistries.FEATURES));
        assertEquals(1, own(ForgeRegistries.SOUND_EVENTS));
        assertEquals(Set.of(ModConfig.Type.SERVER, ModConfig.Type.CLIENT),
                ModLoader.configs().stream().map(ModConfig::type).collect(Collectors.toSet()));
        assertEquals(15, VampireNetwork.CHANNEL.ids().size());
        // The client-only MOD bus subscribers ran: the 12 key mappings are registered.
        assertEquals(12, minecraft.f_91066_.keyMappings.size());
        // Each of the five mob types listed needs default attributes. Only the hunter is expected
        // to have a spawn placement; the lord must have none.
        for (var mob : List.of(VampireEntities.VAMPIRE, VampireEntities.ELDER, VampireEntities.BLOOD_MOON,
                VampireEntities.HUNTER, VampireEntities.LORD))
            assertNotNull(DefaultAttributes.get(mob.get()));
        assertTrue(SpawnPlacements.hasPlacement(VampireEntities.HUNTER.get()));
        assertFalse(SpawnPlacements.hasPlacement(VampireEntities.LORD.get()));

        var player = Host.world("Loader");
        // A world is opened first so the command has a player to run as, and it must return 1.
        assertEquals(1, Host.server().runCommand(player, "vrakhir status"));

        List<ItemStack> tab = VampireMod.TAB.get().displayItems();
        // Mod items are picked by the same key prefix, and each must match some tab stack. Hunter
        // clothing styles are compared as a set, so their order and any duplicates do not matter.
        for (var item : ForgeRegistries.ITEMS.getValues())
            if (String.valueOf(ForgeRegistries.ITEMS.getKey(item)).startsWith("elvynvampire:"))
                assertTrue(tab.stream().anyMatch(s -> s.m_150930_(item)), "tab lists " + item);
        assertEquals(Set.of(0, 1, 2), tab.stream().filter(s -> s.m_41720_() instanceof HunterClothing)
                .map(HunterClothing::style).collect(Collectors.toSet()));
    }
}
