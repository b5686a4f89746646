// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key; presses the host queues are consumed one at a time. */
public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) { this.name = name; this.key = key; }
    public String name() { return name; }
    public void press() { clickCount++; }
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    /** Letter and digit keys read as themselves (GLFW codes equal their ASCII). */
    public Component m_90863_() { return Component.m_237113_(String.valueOf((char) key)); }
}
