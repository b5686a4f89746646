// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED(0xAA0000), GOLD(0xFFAA00), GRAY(0xAAAAAA), RED(0xFF5555);

    public final Integer color;

    ChatFormatting(Integer color) { this.color = color; }
}
