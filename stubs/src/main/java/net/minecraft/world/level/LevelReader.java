// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    boolean m_46805_(BlockPos pos);
    boolean m_46832_(BlockPos from, BlockPos to);
    boolean m_46855_(AABB box);
    int m_141937_();
    int m_151558_();
    int m_6924_(Heightmap.Types type, int x, int z);
    boolean m_45527_(BlockPos pos);
    boolean m_45756_(Entity entity, AABB box);
    boolean m_45786_(Entity entity);
    DimensionType m_6042_();
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test);
    <T extends Entity> List<T> m_45976_(Class<T> type, AABB box);
    List<Entity> m_45933_(Entity except, AABB box);
}
