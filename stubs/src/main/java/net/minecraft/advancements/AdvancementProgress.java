// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    final Set<String> granted = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }
    public boolean grant(String criterion) { return advancement.criteria().contains(criterion) && granted.add(criterion); }
    /**
     * Counts an advancement with no criteria as done; Minecraft reports it as not done.
     */
    public boolean m_8193_() { return granted.containsAll(advancement.criteria()); }
}
