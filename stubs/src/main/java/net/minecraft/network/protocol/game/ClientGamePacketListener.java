// Stand-in for the host (Minecraft 1.20.1): only what the mod names.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
