// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. GuiGraphics paints onto an image.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class Gui {
    protected final Minecraft minecraft;
    /** The effects whose icons the last frame showed. */
    public final List<MobEffectInstance> shownEffects = new ArrayList<>();

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }
    /** Effect icons at the top right, for effects that show an icon and that their extension keeps visible. */
    protected void renderEffects(GuiGraphics graphics) {
        shownEffects.clear();
        if (minecraft.f_91074_ == null) return;
        int x = graphics.guiWidth() - 25;
        for (MobEffectInstance effect : minecraft.f_91074_.getActiveEffects()) {
            IClientMobEffectExtensions ext = IClientMobEffectExtensions.of(effect.getEffect());
            if (!effect.m_19575_() || !ext.isVisibleInGui(effect)) continue;
            shownEffects.add(effect);
            if (!ext.renderGuiIcon(effect, this, graphics, x, 1, 0, 1)) graphics.m_280509_(x, 1, x + 24, 25, 0xFF000000 | effect.getEffect().id().hashCode() & 0xFFFFFF);
            x -= 25;
        }
    }
}
