// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Literal text or a translation key with its arguments, then its siblings; styles are kept. */
public class MutableComponent implements Component {
    public final String literal;
    public final String key;
    public final Object[] args;
    public final List<Component> siblings = new ArrayList<>();
    public final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) { this.literal = literal; this.key = key; this.args = args; }
    public MutableComponent m_130940_(ChatFormatting style) { styles.add(style); return this; }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.styles.addAll(styles);
        return copy;
    }
    @Override public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : Language.format(key, args));
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
    /** The first colour among the styles, or -1. */
    public int color() {
        return styles.stream().filter(s -> s.color != null).map(s -> s.color).findFirst().orElse(-1);
    }
    @Override public String toString() { return getString(); }
}
