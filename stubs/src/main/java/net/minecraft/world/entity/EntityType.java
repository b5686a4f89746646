// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** The host's own entity types; players are made by the player list, not by this factory. */
    public static final EntityType<Player> PLAYER = new EntityType<>((t, l) -> null, MobCategory.MISC, EntityDimensions.m_20395_(0.6F, 1.8F), 32, "minecraft:player");
    /**
     * Creating an entity from this type gives null here; Minecraft's item type builds an
     * ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>((t, l) -> null, MobCategory.MISC, EntityDimensions.m_20395_(0.25F, 0.25F), 6, "minecraft:item");
    public static final EntityType<Arrow> ARROW = new EntityType<>(Arrow::new, MobCategory.MISC, EntityDimensions.m_20395_(0.5F, 0.5F), 4, "minecraft:arrow");
    public static final EntityType<Bat> f_20549_ = new EntityType<>(Bat::new, MobCategory.MISC, EntityDimensions.m_20395_(0.5F, 0.9F), 5, "minecraft:bat");
    public static final EntityType<Villager> VILLAGER = new EntityType<>(Villager::new, MobCategory.MISC, EntityDimensions.m_20395_(0.6F, 1.95F), 10, "minecraft:villager");
    public static final EntityType<IronGolem> IRON_GOLEM = new EntityType<>(IronGolem::new, MobCategory.MISC, EntityDimensions.m_20395_(1.4F, 2.7F), 10, "minecraft:iron_golem");

    static {
        DefaultAttributes.put(PLAYER, new AttributeSupplier.Builder().add(Attributes.f_22276_).m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 1)
                .add(Attributes.f_22284_).add(Attributes.f_22278_).m_22265_());
        DefaultAttributes.put(f_20549_, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 6).m_22268_(Attributes.f_22279_, 0.7).m_22265_());
        DefaultAttributes.put(VILLAGER, new AttributeSupplier.Builder().add(Attributes.f_22276_).m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48).m_22265_());
        DefaultAttributes.put(IRON_GOLEM, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 100).m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 15).m_22268_(Attributes.f_22278_, 1).m_22268_(Attributes.f_22277_, 16).m_22265_());
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final int trackingRange;
    private final String name;

    /** The category only matters to natural spawning, which the stand-in does not run, so it is not kept. */
    EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int trackingRange, String name) {
        this.factory = factory; this.dimensions = dimensions; this.trackingRange = trackingRange; this.name = name;
    }
    public T m_20615_(Level level) { return factory.create(this, level); }
    public EntityDimensions dimensions() { return dimensions; }
    /** The distance in blocks within which players track entities of this type. */
    public int trackingRange() { return trackingRange * 16; }
    public String descriptionId() {
        var key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity." + name.replace(':', '.') : "entity." + key.namespace() + "." + key.path();
    }
    @Override public String toString() { return name; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20702_(int range) { trackingRange = range; return this; }
        /** Clients here take every change at their next tick, so no update interval is kept. */
        public Builder<T> m_20717_(int interval) { return this; }
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, dimensions, trackingRange, name); }
    }
}
