// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. GuiGraphics paints onto an image.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** Paints onto an image the size of the GUI: fills with alpha blending, gradients, lines, text, items as plain squares. */
public class GuiGraphics {
    private final BufferedImage image;
    private final Deque<int[]> scissors = new ArrayDeque<>();
    /** Every string painted, in order, so a test can read what the frame shows. */
    public final List<String> texts = new ArrayList<>();
    private int dx, dy;

    public GuiGraphics(BufferedImage image) { this.image = image; }
    public BufferedImage image() { return image; }
    public int guiWidth() { return image.getWidth(); }
    public int guiHeight() { return image.getHeight(); }
    /** Moves everything painted after it, as a translation of the pose does. */
    public void offset(int x, int y) { dx += x; dy += y; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { m_280024_(x1, y1, x2, y2, color, color); }
    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        x1 += dx; x2 += dx; y1 += dy; y2 += dy;
        int left = Math.min(x1, x2), right = Math.max(x1, x2), upper = Math.min(y1, y2), lower = Math.max(y1, y2);
        int[] clip = scissors.isEmpty() ? new int[]{0, 0, image.getWidth(), image.getHeight()} : scissors.peek();
        for (int y = Math.max(upper, clip[1]); y < Math.min(lower, clip[3]); y++) {
            float t = lower - upper <= 1 ? 0 : (y - upper) / (float) (lower - upper - 1);
            int color = mix(top, bottom, t);
            for (int x = Math.max(left, clip[0]); x < Math.min(right, clip[2]); x++) blend(x, y, color);
        }
    }
    public void m_280656_(int x1, int x2, int y, int color) { m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color); }
    public void m_280315_(int x, int y1, int y2, int color) { m_280509_(x, Math.min(y1, y2) + 1, x + 1, Math.max(y1, y2), color); }
    /**
     * The new area replaces the previous one instead of being intersected with it as Minecraft's
     * scissor stack does, so a nested area can reach outside its parent.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); }
    public void m_280618_() { scissors.pop(); }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) paintText(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paintText(text, x, y, color);
        // Returns the end x without the extra pixel that Minecraft adds when a shadow is drawn.
        return x + font.width(text);
    }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return m_280614_(font, text, x, y, color, true); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.text(), x, y, color, shadow); }
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280056_(font, text, x - font.width(text) / 2, y, color, true); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) { m_280649_(font, line, x, y, color, false); y += Font.LINE_HEIGHT; }
    }
    /** An item is drawn as a square in a colour taken from its name. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | stack.m_41720_().toString().hashCode() & 0xFFFFFF);
    }
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Draws only the stack count; no durability bar or cooldown overlay is drawn, unlike
        // Minecraft.
        if (stack.m_41613_() > 1) { String count = String.valueOf(stack.m_41613_()); m_280056_(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true); }
    }
    public void m_280557_(Font font, Component text, int x, int y) { tooltip(font, List.of(text.getString()), x, y); }
    /** A box of text lines beside the mouse. */
    public void tooltip(Font font, List<String> lines, int x, int y) {
        int w = lines.stream().mapToInt(font::width).max().orElse(0) + 6;
        // The box always goes above and to the right of the mouse and may run past the image edge;
        // Minecraft moves tooltips so they stay on screen.
        m_280509_(x + 12, y - 12, x + 12 + w, y - 3 + lines.size() * Font.LINE_HEIGHT, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) m_280056_(font, lines.get(i), x + 15, y - 10 + i * Font.LINE_HEIGHT, 0xFFFFFFFF, false);
    }

    private void paintText(String text, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Graphics2D g = image.createGraphics();
        if (!scissors.isEmpty()) { int[] c = scissors.peek(); g.setClip(c[0], c[1], c[2] - c[0], c[3] - c[1]); }
        g.setColor(new java.awt.Color(color, true));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        g.drawString(text, x + dx, y + dy + 7);
        g.dispose();
    }
    private void blend(int x, int y, int color) {
        int alpha = color >>> 24;
        if (alpha == 0) return;
        int old = image.getRGB(x, y);
        int r = mixChannel(old >> 16, color >> 16, alpha), gr = mixChannel(old >> 8, color >> 8, alpha), b = mixChannel(old, color, alpha);
        image.setRGB(x, y, 0xFF000000 | r << 16 | gr << 8 | b);
    }
    private static int mixChannel(int under, int over, int alpha) { return ((under & 0xFF) * (255 - alpha) + (over & 0xFF) * alpha) / 255; }
    private static int mix(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = a >>> shift & 0xFF, cb = b >>> shift & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }
}
