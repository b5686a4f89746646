// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

public class ForgeRegistries {
    /** A name-to-value map in registration order; the order below is the order the loader fills them. */
    public static class Registry<T> implements IForgeRegistry<T> {
        private final Map<ResourceLocation, T> byName = new LinkedHashMap<>();
        private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
        public final ResourceLocation name;

        public Registry(String name) { this.name = new ResourceLocation(name); }
        public void register(ResourceLocation id, T value) {
            if (byName.containsKey(id)) throw new IllegalStateException("duplicate registration " + id + " in " + name);
            byName.put(id, value);
            byValue.put(value, id);
        }
        /**
         * An unknown id gives null here for every registry; Forge's defaulted registries, such as
         * blocks and items, give their default entry instead.
         */
        public T getValue(ResourceLocation id) { return byName.get(id); }
        public ResourceLocation getKey(T value) { return byValue.get(value); }
        public Collection<T> getValues() { return byName.values(); }
    }

    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>("sound_event");
    public static final Registry<Block> BLOCKS = new Registry<>("block");
    public static final Registry<Item> ITEMS = new Registry<>("item");
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>("entity_type");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Registry<>("block_entity_type");
    public static final Registry<MenuType<?>> MENU_TYPES = new Registry<>("menu");
    public static final Registry<Feature<?>> FEATURES = new Registry<>("worldgen/feature");
}
