// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/** Where each entity type may spawn naturally, as the natural spawner asks. */
public class SpawnPlacements {
    /**
     * Maps each entity type to one placement entry and answers spawn checks from it; a second
     * registration without replace is ignored here, where the game's register throws.
     */
    private record Entry(Type type, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Entry> ENTRIES = new HashMap<>();

    public static <T extends Entity> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate, boolean replace) {
        if (replace || !ENTRIES.containsKey(type)) ENTRIES.put(type, new Entry(placement, heightmap, predicate));
    }
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        Entry entry = ENTRIES.get(type);
        return entry == null || ((SpawnPredicate<T>) entry.predicate()).test(type, level, reason, pos, random);
    }
    public static boolean hasPlacement(EntityType<?> type) { return ENTRIES.containsKey(type); }

    public enum Type { ON_GROUND }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }
}
