// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack pose;

    public RenderLevelStageEvent(Stage stage, PoseStack pose) { this.stage = stage; this.pose = pose; }
    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return pose; }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage();
    }
}
