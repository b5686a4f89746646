// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Members are added by Items. */
public class ItemTags {
    public static final TagKey<Item> f_13168_ = new TagKey<>(new ResourceLocation("planks"));
}
