/*
 * Checks the mod's advancements by reading the player's completed list, in the order it holds
 * them, after driving the game through feeding, commands, item use and kills. The helper weakMob
 * leaves a spawned mob at 0.1 health, so one attack or damage call kills it. The first test walks
 * a vampire through every milestone. The second shows how the slayer milestones depend on who does
 * the killing.
 */
package com.syrevio.vampire;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import org.junit.jupiter.api.Test;

/** Job 12: the mod's advancements, each granted once, root with the first. */
class MilestonesTest {
    /**
     * Ids come back in the completed collection's own order, so comparing them with List.of checks
     * the order as well.
     */
    private static List<String> done(ServerPlayer player) {
        return player.m_8960_().completed.stream().map(a -> a.id().toString()).toList();
    }

    /** A mob of the type at a tenth of a health point, two blocks in front of the player. */
    private static <T extends LivingEntity> T weakMob(ServerPlayer player, EntityType<T> type) {
        T mob = Host.spawn(player, type, 0, 2);
        mob.m_21153_(0.1F);
        return mob;
    }

    @Test
    void eachMilestoneIsGrantedOnceWithRootFirst() {
        ServerPlayer player = Host.vampire("Hero");
        assertEquals("You are now a vampire.", Host.lastMessage(player));
        assertEquals(List.of("elvynvampire:root", "elvynvampire:awakening"), done(player));

        // BloodXp is set 20 short of the level 5 threshold, so the single feeding that follows
        // must cross it for blood_master to come third.
        VampireMod.data(player).m_128405_("BloodXp", VampireProgression.threshold(5) - 20);
        Host.hold(player, VampireMod.FANGS.get(), 1);
        player.interactOn(weakMob(player, EntityType.VILLAGER), InteractionHand.MAIN_HAND);
        assertEquals("elvynvampire:blood_master", done(player).get(2));
        // Operator rights let the player run the level command. Level 10 comes before the vial use
        // and the two kills, and level 12 before drinking the bottle, giving ancient,
        // blood_supplier and the two slayer milestones in that order.
        Host.server().setOperator(player, true);
        Host.server().runCommand(player, "vrakhir level @s 10");
        Host.hold(player, VampireMod.EMPTY_VIAL.get(), 1);
        Host.use(player);
        player.attack(weakMob(player, VampireEntities.LORD.get()));
        player.attack(weakMob(player, VampireEntities.HUNTER.get()));
        Host.server().runCommand(player, "vrakhir level @s 12");
        Host.hold(player, VampireMod.BOTTLE.get(), 1);
        Host.use(player);
        assertEquals(List.of("elvynvampire:root", "elvynvampire:awakening", "elvynvampire:blood_master",
                "elvynvampire:ancient", "elvynvampire:blood_supplier", "elvynvampire:lord_slayer",
                "elvynvampire:hunter_slayer"), done(player));
    }

    @Test
    void slayerMilestonesNeedAPlayerKillerButNoVampire() {
        ServerPlayer human = Host.world("Slayer");
        LivingEntity hunter = weakMob(human, VampireEntities.HUNTER.get());
        // The hunter dies to a generic kill with no player behind it, and the villager dies
        // through a source built from the human. The list stays empty, root included.
        hunter.m_6469_(human.m_269291_().genericKill(), 10);
        Villager villager = weakMob(human, EntityType.VILLAGER);
        villager.m_6469_(human.m_269291_().m_269075_(human), 10);
        assertEquals(List.of(), done(human));
        // A direct attack on a hunter by a human player grants hunter_slayer, with root added just
        // before it.
        human.attack(weakMob(human, VampireEntities.HUNTER.get()));
        assertEquals(List.of("elvynvampire:root", "elvynvampire:hunter_slayer"), done(human));
    }
}
