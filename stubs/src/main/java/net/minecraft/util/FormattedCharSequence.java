// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.util;

/** One laid-out line of text. */
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence of(String text) { return () -> text; }
}
