// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.schedule;

public class Activity {
    public static final Activity IDLE = new Activity("idle");
    public static final Activity f_37984_ = new Activity("panic");
    private final String name;

    private Activity(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
