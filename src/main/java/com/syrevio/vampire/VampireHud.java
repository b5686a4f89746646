/*
 * Keeps the client's copy of the vampire state delivered through accept and draws two HUD overlays
 * from it: a blood reserve row in the survival status area and a feeding prompt beside the
 * crosshair. The outer class registers both overlays on the mod bus. The nested class listens on
 * the game bus, hiding the vanilla food overlay while the player is a vampire and clearing all
 * state on logout. Both drawings paint their pixel-art strings one screen pixel per character.
 */
package com.syrevio.vampire;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class VampireHud {
    public static VampireNetwork.HudState snapshot;
    private static boolean canFeed;
    private static boolean vampire;
    private static int blood;
    private static int targetId = -1;
    private static int drops;
    // Pixel art: 'o' outline, '#' fill, '+' highlight, '.' transparent
    private static final String[] DROP = {
            "....o....", "...o#o...", "...o#o...", "..o###o..", "..o#+#o..",
            ".o##+##o.", ".o#####o.", "o#######o", "o#######o", ".o#####o.",
            "..o###o..", "...ooo..."
    };
    private static final String[] RESERVE_DROP = {
            "...o...", "..o#o..", "..o#o..", ".o###o.", "o#+###o",
            "o#####o", "o#####o", ".o###o.", "..ooo.."
    };

    /**
     * Clamps incoming values so the drawing loops can rely on blood in 0..100 and drops in 0..3.
     */
    public static void accept(VampireNetwork.HudState state) {
        snapshot = state;
        canFeed = state.canFeed();
        vampire = state.vampire();
        blood = Math.max(0, Math.min(100, state.blood()));
        targetId = state.targetId();
        drops = Math.max(0, Math.min(3, state.drops()));
    }

    @SubscribeEvent
    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.CROSSHAIR.id(), "feeding_drops", (gui,
                                                                                 graphics, partialTick, width, height) -> render(graphics,
                width, height));
        // The reserve is layered above the food overlay, which hideHunger cancels for vampires.
        event.registerAbove(VanillaGuiOverlay.FOOD_LEVEL.id(), "blood_reserve", (gui,
                                                                                 graphics, partialTick, width, height) ->
                renderReserve(gui, graphics, width, height));
    }

    private static void renderReserve(ForgeGui gui, GuiGraphics g, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        // Draws nothing for non-vampires, without a player, or when the survival status elements
        // are not shown.
        if (!vampire || mc.f_91074_ == null || !mc.f_91074_.m_6084_() || mc.f_91066_.f_92062_
                || !gui.shouldDrawSurvivalElements()) return;
        gui.setupOverlayRenderState(true, false);

        int right = w / 2 + 91;
        // Takes the current right-side stacking height, then raises it by 10 so elements drawn
        // later sit above this row.
        int top = h - gui.rightHeight;
        gui.rightHeight += 10;

        // Lines above and below the 9-pixel icon row act as a warning: one color at 25 blood or
        // less, another at 10 or less.
        if (blood <= 25) {
            int warning = blood <= 10 ? 0xFFE44759 : 0xFFD59C5F;
            g.m_280656_(right - 81, right, top - 1, warning);
            g.m_280656_(right - 81, right, top + 9, warning);
        }

        // Ten icons, each standing for 10 blood, filled bottom-up over the 7 inner rows
        for (int icon = 0; icon < 10; icon++) {
            // Icon 0 is the rightmost and holds blood 0..10, so for blood 45 icons 0 to 3 are
            // full, icon 4 has 5 units and icons 5 to 9 are empty.
            int units = Math.max(0, Math.min(10, blood - icon * 10));
            // Rounds up, so any blood in an icon shows at least one row: 10 units gives 7 rows, 5
            // gives ceil(3.5) = 4, and 1 gives 1.
            int fillRows = (int) Math.ceil(units * 7.0 / 10.0);
            int x = right - icon * 8 - 8;
            for (int row = 0; row < RESERVE_DROP.length; row++) {
                for (int col = 0; col < RESERVE_DROP[row].length(); col++) {
                    char c = RESERVE_DROP[row].charAt(col);
                    if (c == '.') {
                        continue;
                    }
                    // With 4 fill rows, rows 4 through 8 count as filled; the last row holds only
                    // outline, so inner rows 4 to 7 show the fill.
                    boolean filled = units > 0 && row >= 8 - fillRows;
                    int color = c == 'o' ? 0xFF160910
                            : !filled ? 0xFF45202B
                            : c == '+' ? 0xFFFFB1B8
                            : row < 6 ? 0xFFF23850
                            : 0xFFB71335;
                    g.m_280509_(x + col, top + row, x + col + 1, top + row + 1, color);
                }
            }
        }
    }

    private static void render(GuiGraphics g, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        // The prompt needs a feed target reported by the state, a player and world, no open screen
        // and a shown HUD, among the other client checks here.
        if (!canFeed || mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null
                || mc.f_91066_.f_92062_ || !mc.f_91066_.m_92176_().m_90612_()
                || !mc.f_91074_.m_6084_() || mc.f_91074_.m_5833_()) {
            return;
        }
        LivingEntity target = VampireMod.findFeedTarget(mc.f_91074_);
        // The locally found target must match the id in the last state; otherwise the drops could
        // show over an entity that does not match the reported drop count.
        if (target == null || !target.m_6084_() || target.m_19879_() != targetId) {
            return;
        }

        // The three 9-pixel drops sit 12 pixels apart to the right of the crosshair, and the first
        // drops count are filled.
        int x = w / 2 + 18;
        int y = h / 2 - 7;
        for (int i = 0; i < 3; i++) {
            drawDrop(g, x + i * 12, y, i < drops);
        }
        // x + 16 is near the middle of the 33-pixel row of drops; the label goes below them.
        g.m_280653_(mc.f_91062_, VampireKeys.feedKeyLabel(), x + 16, y + 16,
                0xFFE8D7D7);
    }

    private static void drawDrop(GuiGraphics g, int x, int y, boolean filled) {
        for (int row = 0; row < DROP.length; row++) {
            for (int col = 0; col < DROP[row].length(); col++) {
                char c = DROP[row].charAt(col);
                if (c == '.') {
                    continue;
                }
                int color = c == 'o' ? 0xFF120A10
                        : !filled ? 0xFF42222C
                        : c == '+' ? 0xFFFFB1B8
                        : row < 7 ? 0xFFF23850
                        : 0xFFB71335;
                g.m_280509_(x + col, y + row, x + col + 1, y + row + 1, color);
            }
        }
    }

    /**
     * Overlay and logout events come on the game bus, not the mod bus where the outer class
     * registers its overlays.
     */
    @Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ConnectionEvents {
        @SubscribeEvent
        public static void hideHunger(RenderGuiOverlayEvent.Pre event) {
            if (vampire && event.getOverlay().id().equals(VanillaGuiOverlay.FOOD_LEVEL.id())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Restores the field defaults so a later session shows nothing until its first state
            // arrives.
            snapshot = null;
            canFeed = false;
            vampire = false;
            blood = 0;
            targetId = -1;
            drops = 0;
        }
    }
}
