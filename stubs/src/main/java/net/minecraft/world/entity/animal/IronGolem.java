// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/** Attacks its target; anger at a player is kept with its time. */
public class IronGolem extends PathfinderMob implements NeutralMob {
    private boolean playerCreated;
    private UUID angerTarget;
    private int angerTime;

    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
    /**
     * The game's golem also strolls its village, defends it, and targets monsters and the players
     * it is angry at.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
    public boolean m_28876_() { return playerCreated; }
    public void setPlayerCreated(boolean created) { playerCreated = created; }
    public void m_6925_(UUID target) { angerTarget = target; }
    public void m_7870_(int ticks) { angerTime = ticks; }
    public UUID angerTarget() { return angerTarget; }
    @Override protected void m_8024_() { if (angerTime > 0 && --angerTime == 0) angerTarget = null; }
}
