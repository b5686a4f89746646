// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

/** An attribute's name, default and allowed range. */
public record Attribute(String id, double defaultValue, double min, double max) {}
