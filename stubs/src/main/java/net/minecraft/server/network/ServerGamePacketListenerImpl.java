// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: what was sent to it is kept, and the local player's client receives it. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (Minecraft.m_91087_().serverPlayer() == player) Minecraft.m_91087_().handle(packet);
    }
    public void m_9774_(double x, double y, double z, float yRot, float xRot) { player.m_7678_(x, y, z, yRot, xRot); }
}
