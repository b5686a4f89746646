// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class RenderPlayerEvent extends Event {
    private final Player player;
    private final float partial;
    private final PoseStack pose;
    private final MultiBufferSource buffers;
    private final int light;

    public RenderPlayerEvent(Player player, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        this.player = player; this.partial = partial; this.pose = pose; this.buffers = buffers; this.light = light;
    }
    public Player getEntity() { return player; }
    public float getPartialTick() { return partial; }
    public PoseStack getPoseStack() { return pose; }
    public MultiBufferSource getMultiBufferSource() { return buffers; }
    public int getPackedLight() { return light; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, float partial, PoseStack pose, MultiBufferSource buffers, int light) { super(player, partial, pose, buffers, light); }
        @Override public boolean isCancelable() { return true; }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, float partial, PoseStack pose, MultiBufferSource buffers, int light) { super(player, partial, pose, buffers, light); }
    }
}
