/*
 * Bat form panel: a centred box of at most 390 by 260 pixels with a toggle button, a back button
 * to VampireScreen and scrollable detail text. The toggle's enabled state, highlight and label are
 * worked out again from the HUD snapshot and the local bat flag on init, each tick and each frame.
 * Pressing it sends ability request 6 to the server and closes the screen. The details show the
 * drain interval and bat speed for the current talent ranks.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public final class BatScreen extends Screen {
    private int left;
    private int top;
    private int w;
    private int h;
    private int scroll;
    private int maxScroll;
    private VampireScreen.FlatButton toggle;

    public BatScreen() {
        super(Component.m_237115_("key.elvynvampire.bat"));
    }

    @Override
    public boolean m_7043_() {
        // Returning false keeps the game running while the panel is open.
        return false;
    }

    @Override
    protected void m_7856_() {
        // Keeps at least an 8-pixel margin on each side in small windows; a 300-wide window gives
        // w 284 and left 8.
        w = Math.min(390, f_96543_ - 16);
        h = Math.min(260, f_96544_ - 16);
        left = (f_96543_ - w) / 2;
        top = (f_96544_ - h) / 2;
        toggle = m_142416_(new VampireScreen.FlatButton(left + 14, top + h - 34, w - 106, 22,
                Component.m_237119_(), button -> {
            VampireNetwork.CHANNEL.sendToServer(new VampireNetwork.AbilityRequest(6));
            m_7379_();
        }));
        m_142416_(new VampireScreen.FlatButton(left + w - 84, top + h - 34, 70, 22,
                Component.m_237115_("gui.back"), button -> f_96541_.m_91152_(new VampireScreen())));
        update();
    }

    private void update() {
        VampireNetwork.HudState s = VampireHud.snapshot;
        boolean active = BatForm.active(f_96541_.f_91074_);
        // Needs a snapshot that marks the player a vampire, plus either bat form already active or
        // level 8 with some blood; && binds tighter than ||, so being active is enough to turn
        // back.
        toggle.f_93623_ = s != null && s.vampire() && (active
                || VampireProgression.level(s.xp()) >= 8 && s.blood() > 0);
        toggle.selected = active;
        // The label pairs the transform or return text with the bat key binding in brackets.
        toggle.m_93666_(Component.m_237115_(active
                ? "bat.elvynvampire.return" : "bat.elvynvampire.transform")
                .m_130946_(" [").m_7220_(VampireKeys.batKeyLabel()).m_130946_("]"));
    }

    @Override
    public void m_86600_() {
        update();
    }

    @Override
    public boolean m_6050_(double x, double y, double amount) {
        // Each wheel notch moves 24 pixels, two text lines, clamped to 0..maxScroll; a positive
        // amount scrolls toward the top.
        scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (amount * 24)));
        return true;
    }

    /** Draws a pixel-art bat silhouette. */
    public static void icon(GuiGraphics g, int x, int y, int px, int color) {
        // Seven rows of 13 cells; each # fills a px-by-px square, so scale 3 draws a 39 by 21
        // icon.
        String[] rows = {
                "#....#.#....#",
                "##...###...##",
                "###..###..###",
                "#############",
                ".###########.",
                "..#..###..#..",
                "......#......"
        };
        for (int row = 0; row < rows.length; row++) {
            for (int col = 0; col < 13; col++) {
                if (rows[row].charAt(col) == '#') {
                    g.m_280509_(x + col * px, y + row * px, x + (col + 1) * px, y + (row + 1) * px, color);
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // Also refreshed every frame, so the button reacts to a state packet without waiting for
        // the next tick.
        update();
        g.m_280509_(0, 0, f_96543_, f_96544_, 0x80070409);
        g.m_280509_(left - 1, top - 1, left + w + 1, top + h + 1, 0xFF733248);
        g.m_280509_(left, top, left + w, top + h, 0xFF111114);
        g.m_280024_(left, top, left + w, top + 65, 0xFF481B2D, 0xFF181419);
        g.m_280509_(left, top, left + w, top + 2, 0xFFDE4565);

        icon(g, left + 16, top + 18, 3, 0xFFF18AA0);
        g.m_280614_(f_96547_, f_96539_, left + 68, top + 18, 0xFFF2EBED, false);
        g.m_280614_(f_96547_, Component.m_237115_("bat.elvynvampire.level"),
                left + 68, top + 34, 0xFFADA5AC, false);

        VampireNetwork.HudState s = VampireHud.snapshot;
        int ranks = s != null ? s.talents() : 0;
        MutableComponent details = Component.m_237110_("bat.elvynvampire.details",
                VampireProgression.batDrainInterval(ranks) / 20,
                Math.round(VampireProgression.batSpeed(ranks) / 0.05F * 100F));
        List<FormattedCharSequence> lines = f_96547_.m_92923_(details, w - 34);
        // Visible text height is h minus 112; maxScroll is the overflow at 12 pixels per line, so
        // 20 lines in 148 pixels allow 92.
        int content = h - 112;
        maxScroll = Math.max(0, lines.size() * 12 - content);
        // Clamps again after a resize or shorter text.
        scroll = Math.min(scroll, maxScroll);
        // Clips the text to the area between the header and the buttons.
        g.m_280588_(left + 12, top + 68, left + w - 12, top + h - 42);
        int y = top + 70 - scroll;
        for (FormattedCharSequence line : lines) {
            g.m_280649_(f_96547_, line, left + 14, y, 0xFFE1D3DB, false);
            y += 12;
        }
        g.m_280618_();
        if (maxScroll > 0) {
            g.m_280509_(left + w - 9, top + 70, left + w - 7, top + h - 42, 0xFF493039);
            int thumbH = 16;
            // The track spans exactly content pixels, so at maxScroll the thumb's bottom meets the
            // track's end.
            int thumbY = top + 70 + (content - thumbH) * scroll / maxScroll;
            g.m_280509_(left + w - 9, thumbY, left + w - 7, thumbY + thumbH, 0xFFDE4565);
        }
        // Buttons draw last, on top of the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
