// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    /** The tag's type id, as the host numbers them. */
    byte id();
    Tag m_6426_();
}
