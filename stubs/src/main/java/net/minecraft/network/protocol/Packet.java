// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.network.protocol;

/** A message to the other side; the stand-in hands it over directly. */
public interface Packet<T> {}
