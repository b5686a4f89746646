// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>("hurt_by");
    public static final MemoryModuleType<Object> f_26382_ = new MemoryModuleType<>("hurt_by_entity");
    private final String name;

    private MemoryModuleType(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
