// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    public byte id() { return TAG_STRING; }
    public Tag m_6426_() { return this; }
    public String text() { return value; }
}
