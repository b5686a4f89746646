/*
 * Shows a paged guide in a framed panel with three tabs, six section buttons and a scrollable text
 * box. Each layout pass sizes the panel to the window, places the buttons and calls refreshPage.
 * refreshPage wraps the current page's translated text to the box width and derives how many lines
 * fit and how far the text can scroll. The arrow buttons, the mouse wheel and Page Up/Down all go
 * through moveScroll, which clamps the offset and switches the arrows on or off. Drawing then
 * shows only the lines in the current window, plus a proportional scrollbar.
 */
package com.syrevio.vampire;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

public final class VampireGuideScreen extends Screen {
    private final Screen parent;
    private final VampireScreen.FlatButton[] sections = new VampireScreen.FlatButton[6];
    private VampireScreen.FlatButton up;
    private VampireScreen.FlatButton down;
    private int left;
    private int top;
    private int panelWidth;
    private int panelHeight;
    private int contentTop;
    private int contentBottom;
    private List<FormattedCharSequence> lines = List.of();
    /**
     * Layout does not reset page and scroll, so a resize keeps the chosen section; refreshPage
     * then clamps scroll to the new range.
     */
    private int page;
    private int scroll;
    private int maxScroll;
    private int visible;

    public VampireGuideScreen() {
        this(null);
    }

    public VampireGuideScreen(Screen parent) {
        super(Component.m_237115_("guide.elvynvampire.title"));
        this.parent = parent;
    }

    @Override
    public void m_7379_() {
        // Returns to the screen this one came from; the no-argument constructor leaves that null.
        if (f_96541_ != null) {
            f_96541_.m_91152_(parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void openAbilities() {
        // Reuses the parent when it is already the abilities screen, so that screen keeps its
        // state; otherwise a new one is built.
        f_96541_.m_91152_(parent instanceof VampireScreen ? parent : new VampireScreen());
    }

    @Override
    protected void m_7856_() {
        // The panel keeps at least 8 pixels of margin per side, for example a 300-pixel-wide
        // window gives panelWidth 284 and left 8.
        panelWidth = Math.min(400, this.f_96543_ - 16);
        panelHeight = Math.min(302, this.f_96544_ - 16);
        left = (this.f_96543_ - panelWidth) / 2;
        top = (this.f_96544_ - panelHeight) / 2;
        // Below 260 pixels of panel height, the tabs and content start higher and the tabs are
        // thinner; the same threshold hides the navigation hint when drawing.
        boolean compact = panelHeight < 260;
        int tabY = top + (compact ? 40 : 60);
        int tabHeight = compact ? 16 : 20;
        // With a 400-pixel panel each tab is 118 wide, at offsets 14, 140 and 266, leaving 8-pixel
        // gaps and a 16-pixel right margin.
        int tabWidth = (panelWidth - 44) / 3;
        m_142416_(new VampireScreen.FlatButton(left + 14, tabY, tabWidth, tabHeight,
                Component.m_237115_("screen.elvynvampire.abilities"), button -> openAbilities()));
        m_142416_(new VampireScreen.FlatButton(left + 22 + tabWidth, tabY, tabWidth, tabHeight,
                Component.m_237115_("screen.elvynvampire.tree"), button ->
                        f_96541_.m_91152_(new VampireTalentScreen())));
        VampireScreen.FlatButton guideTab = m_142416_(new VampireScreen.FlatButton(left + 30 + tabWidth * 2, tabY,
                tabWidth, tabHeight,
                Component.m_237115_("screen.elvynvampire.guide"), button -> {
        }));
        guideTab.selected = true;

        contentTop = top + (compact ? 64 : 88);
        contentBottom = top + panelHeight - 40;
        // Capped at 24; in a full 302-pixel panel the content spans 174 pixels, and (174 - 20) / 6
        // = 25 is capped to 24. In a 224-pixel compact panel the span is 120, giving 16.
        int sectionHeight = Math.min(24, (contentBottom - contentTop - 20) / sections.length);
        for (int i = 0; i < sections.length; i++) {
            int index = i;
            sections[i] = m_142416_(new VampireScreen.FlatButton(left + 14, contentTop + i * (sectionHeight + 4),
                    94, sectionHeight,
                    Component.m_237115_("guide.elvynvampire.section" + i), button -> {
                page = index;
                scroll = 0;
                refreshPage();
            }));
        }
        // up and down must exist before refreshPage runs, because moveScroll writes to both.
        up = m_142416_(new VampireScreen.FlatButton(left + 14, top + panelHeight - 30, 44, 20,
                Component.m_237113_("\u2191"), button -> moveScroll(-3)));
        down = m_142416_(new VampireScreen.FlatButton(left + 64, top + panelHeight - 30, 44, 20,
                Component.m_237113_("\u2193"), button -> moveScroll(3)));
        m_142416_(new VampireScreen.FlatButton(left + panelWidth - 94, top + panelHeight - 30, 80, 20,
                Component.m_237115_("gui.done"), button -> m_7379_()));
        refreshPage();
    }

    private void refreshPage() {
        // Lines start at left + 126, so this width ends the text at panelWidth - 26, clear of the
        // scrollbar at panelWidth - 21.
        lines = f_96547_.m_92923_(Component.m_237115_("guide.elvynvampire.page" + page), panelWidth - 152);
        // Lines are 10 pixels apart; a 174-pixel content span holds (174 - 24) / 10 = 15 lines,
        // and the max keeps at least one.
        visible = Math.max(1, (contentBottom - contentTop - 24) / 10);
        maxScroll = Math.max(0, lines.size() - visible);
        // A zero step only clamps scroll to the new maxScroll and refreshes the arrow buttons.
        moveScroll(0);
        for (int i = 0; i < sections.length; i++) {
            sections[i].selected = page == i;
        }
    }

    private void moveScroll(int amount) {
        scroll = Math.max(0, Math.min(maxScroll, scroll + amount));
        up.f_93623_ = scroll > 0;
        down.f_93623_ = scroll < maxScroll;
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // The wheel scrolls only while the pointer is over the text box; a negative delta moves 3
        // lines down, a positive one 3 up.
        if (x >= left + 116 && x < left + panelWidth - 14 && y >= contentTop && y < contentBottom) {
            moveScroll(delta < 0 ? 3 : delta > 0 ? -3 : 0);
            return true;
        }
        return super.m_6050_(x, y, delta);
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != GLFW.GLFW_KEY_PAGE_UP && key != GLFW.GLFW_KEY_PAGE_DOWN) {
            return super.m_7933_(key, scanCode, modifiers);
        }
        // Page keys move by one full window of visible lines; other keys go to the default
        // handling.
        moveScroll(key == GLFW.GLFW_KEY_PAGE_UP ? -visible : visible);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x70070409);
        graphics.m_280509_(left + 4, top + 5, left + panelWidth + 4, top + panelHeight + 5, 0x70000000);
        graphics.m_280509_(left - 1, top - 1, left + panelWidth + 1, top + panelHeight + 1, 0xFF493039);
        graphics.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xFF111114);
        graphics.m_280024_(left, top, left + panelWidth, top + 58, 0xFF35131F, 0xFF171418);
        graphics.m_280509_(left, top, left + panelWidth, top + 2, 0xFFB52E50);
        graphics.m_280056_(f_96547_, "VRAKHIR", left + 14, top + 12, 0xFFF2EBED, false);
        graphics.m_280614_(f_96547_, Component.m_237115_("guide.elvynvampire.section" + page),
                left + 14, top + 26, 0xFFF18AA0, false);
        if (panelHeight >= 260) {
            graphics.m_280614_(f_96547_, Component.m_237115_("guide.elvynvampire.navigation"),
                    left + 14, top + 43, 0xFFADA5AC, false);
        }

        graphics.m_280509_(left + 116, contentTop, left + panelWidth - 14, contentBottom, 0xFF393038);
        graphics.m_280509_(left + 117, contentTop + 1, left + panelWidth - 15, contentBottom - 1, 0xFF1C191F);
        // Line i is drawn (i - scroll) * 10 pixels below the box's first text row, so the first
        // shown line is always at the top.
        for (int i = scroll; i < Math.min(lines.size(), scroll + visible); i++) {
            graphics.m_280649_(f_96547_, lines.get(i), left + 126, contentTop + 12 + (i - scroll) * 10,
                    0xFFE8DDE2, false);
        }
        if (maxScroll > 0) {
            int track = contentBottom - contentTop - 16;
            // With a 174-pixel span, the track is 158; 30 lines and 15 visible give a 79-pixel
            // thumb. At scroll 15 of 15 it ends exactly at contentBottom - 8. The thumb is never
            // shorter than 10 pixels.
            int thumb = Math.max(10, track * visible / lines.size());
            int y = contentTop + 8 + (track - thumb) * scroll / maxScroll;
            graphics.m_280509_(left + panelWidth - 21, contentTop + 8,
                    left + panelWidth - 19, contentBottom - 8, 0xFF43343C);
            graphics.m_280509_(left + panelWidth - 21, y, left + panelWidth - 19, y + thumb, 0xFFDE4565);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
