// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key f_46133_ = new Key("keepInventory", false);
    public static final Key f_46134_ = new Key("doMobSpawning", true);
    public static final Key KEEP_INVENTORY = f_46133_;
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key key) { return values.getOrDefault(key, key.defaultValue); }
    /**
     * The host has no such setter; a rule's value changes through its own value object.
     */
    public void set(Key key, boolean value) { values.put(key, value); }

    public static final class Key {
        private final String name;
        private final boolean defaultValue;

        Key(String name, boolean defaultValue) { this.name = name; this.defaultValue = defaultValue; }
        @Override public String toString() { return name; }
    }
}
