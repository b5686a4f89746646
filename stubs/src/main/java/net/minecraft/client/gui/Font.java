// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. GuiGraphics paints onto an image.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** A plain fixed-width font: every character is 6 pixels wide and lines are 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6, LINE_HEIGHT = 9;

    public int width(String text) { return text.length() * CHAR_WIDTH; }
    public int m_92852_(FormattedText text) { return width(text.getString()); }
    public String m_92834_(String text, int width) { return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH))); }
    /** Word-wraps to the width; explicit line breaks are kept. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (line.length() > 0 && width(line + " " + word) > width) { lines.add(FormattedCharSequence.of(line.toString())); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(FormattedCharSequence.of(line.toString()));
        }
        return lines;
    }
}
