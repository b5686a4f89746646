// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;

/** Sends the local player's menu clicks to the server's copy of the menu. */
public class MultiPlayerGameMode {
    private final ServerPlayer player;

    public MultiPlayerGameMode(ServerPlayer player) { this.player = player; }
    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type) {
        if (player.f_36096_.f_38840_ == containerId) player.f_36096_.m_150399_(slot, button, type, player);
    }
    public void m_105208_(int containerId, int button) {
        if (player.f_36096_.f_38840_ == containerId) player.f_36096_.m_6366_(player, button);
    }
}
