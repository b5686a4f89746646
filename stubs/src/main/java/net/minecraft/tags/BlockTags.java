// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Members are added by Blocks. */
public class BlockTags {
    public static final TagKey<Block> f_144274_ = new TagKey<>(new ResourceLocation("dirt"));
    public static final TagKey<Block> f_13061_ = new TagKey<>(new ResourceLocation("base_stone_overworld"));
    public static final TagKey<Block> f_13076_ = new TagKey<>(new ResourceLocation("portals"));
}
