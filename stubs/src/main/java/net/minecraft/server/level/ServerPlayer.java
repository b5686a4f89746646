// Stand-in for the host (Minecraft 1.20.1): only what the mod calls; a player on the server,
// its connection, game mode, advancements and bed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final PlayerAdvancements advancements;
    private int containerCounter;
    /** The boss bars shown on this player's screen. */
    public final List<ServerBossEvent> bossBars = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID id, PlayerAdvancements advancements) {
        super(level, name, id);
        this.server = server;
        this.advancements = advancements;
    }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public PlayerAdvancements m_8960_() { return advancements; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    /** Sets the game mode and the abilities that come with it. */
    public void setGameMode(GameType mode) {
        f_8941_.setMode(mode);
        boolean free = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        m_150110_().f_35936_ = free;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().invulnerable = free;
        if (!free) m_150110_().f_35935_ = false;
    }
    @Override public boolean m_7099_(Player other) { return server.m_129799_(); }
    @Override public void m_6674_(InteractionHand hand) { swingTime = 6; }
    /** Breaks the block at pos into air, unless BlockEvent.BreakEvent is canceled. */
    public int nextContainerId() { return containerCounter = containerCounter % 100 + 1; }

    /** Lies down in the bed at pos, unless the sleep time check says no; returns the refusal or null. */
    public String startSleepInBed(BlockPos pos) {
        SleepingTimeCheckEvent check = new SleepingTimeCheckEvent(this, Optional.of(pos));
        MinecraftForge.EVENT_BUS.post(check);
        boolean allowed = check.getResult() == Event.Result.DEFAULT ? !m_9236_().m_46461_() : check.getResult() == Event.Result.ALLOW;
        if (!allowed) return "block.minecraft.bed.no_sleep";
        BlockState bed = m_9236_().m_8055_(pos);
        m_9236_().m_7731_(pos, bed.m_61124_(BedBlock.f_49441_, true), 3);
        setPos(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6875, pos.m_123343_() + 0.5);
        setSleepingPos(pos);
        m_20124_(Pose.SLEEPING);
        m_20334_(0, 0, 0);
        return null;
    }
    @Override public String toString() { return "ServerPlayer[" + name() + "]"; }
}
