// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player as the client sees it; its game mode and abilities follow the server's. */
public abstract class AbstractClientPlayer extends Player {
    private GameType gameMode = GameType.SURVIVAL;

    protected AbstractClientPlayer(ClientLevel level, String name, UUID id) { super(level, name, id); }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    @Override public void syncFrom(Entity other) {
        super.syncFrom(other);
        if (!(other instanceof ServerPlayer p)) return;
        gameMode = p.f_8941_.m_9290_();
        m_150110_().f_35935_ = p.m_150110_().f_35935_;
        m_150110_().f_35936_ = p.m_150110_().f_35936_;
        m_150110_().m_35943_(p.m_150110_().m_35942_());
        m_150109_().selected = p.m_150109_().selected;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, p.m_150109_().m_8020_(i));
    }
}
