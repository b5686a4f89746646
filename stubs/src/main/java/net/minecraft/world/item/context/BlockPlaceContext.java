// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Placing against a block: the new block goes on the clicked face, unless the clicked block is replaceable. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext use) { super(use.m_43723_(), use.hand(), use.hit); }
    @Override public BlockPos m_8083_() {
        BlockPos clicked = hit.blockPos();
        return m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.relative(m_43719_());
    }
}
