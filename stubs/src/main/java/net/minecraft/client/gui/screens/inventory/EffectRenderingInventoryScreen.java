// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

/** Lists the player's effects beside the inventory, those their extension keeps visible. */
public abstract class EffectRenderingInventoryScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    public final List<MobEffectInstance> listedEffects = new ArrayList<>();

    protected EffectRenderingInventoryScreen(T menu, Inventory inventory, Component title) { super(menu, inventory, title); }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        super.m_88315_(graphics, mouseX, mouseY, partial);
        listedEffects.clear();
        int y = f_97736_;
        // Unlike Minecraft, effects stay unsorted and draw even with under 32 pixels right of the
        // panel.
        for (MobEffectInstance effect : f_96541_.f_91074_.getActiveEffects()) {
            IClientMobEffectExtensions ext = IClientMobEffectExtensions.of(effect.getEffect());
            if (!ext.isVisibleInInventory(effect)) continue;
            listedEffects.add(effect);
            int x = f_97735_ + f_97726_ + 2;
            if (!ext.renderInventoryIcon(effect, this, graphics, x, y, 0)) graphics.m_280509_(x, y, x + 32, y + 32, 0xFF303030);
            if (!ext.renderInventoryText(effect, this, graphics, x, y, 0)) graphics.m_280056_(f_96547_, effect.getEffect().id(), x + 34, y + 10, 0xFFFFFFFF, true);
            // Always 33; Minecraft uses 132 / (count - 1) past five effects.
            y += 33;
        }
    }
}
