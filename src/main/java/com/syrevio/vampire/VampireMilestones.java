/*
 * Grants advancements from the "elvynvampire" namespace to players, making sure "root" is also
 * granted first. onKill maps player kills of the Lord and the Hunter to their own advancements.
 */
package com.syrevio.vampire;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Grants the mod's advancements; awarding any one also awards "root". */
public final class VampireMilestones {
    public static void award(ServerPlayer player, String advancementPath) {
        // Recurses at most once, because the call for "root" skips this line.
        if (!advancementPath.equals("root")) award(player, "root");
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        Advancement advancement = server.m_129889_().m_136041_(new ResourceLocation("elvynvampire", advancementPath));
        if (advancement == null) return;
        // Grants the "unlock" criterion only when the advancement is not yet done, so repeated
        // calls do not grant it again.
        if (!player.m_8960_().m_135996_(advancement).m_8193_()) {
            player.m_8960_().m_135988_(advancement, "unlock");
        }
    }

    public static void onKill(LivingDeathEvent event) {
        // Ignores cancelled deaths and any death whose source's m_7639_ is not a server player.
        if (event.isCanceled() || !(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (event.getEntity() instanceof VampireLordEntity) {
            award(player, "lord_slayer");
        } else if (event.getEntity() instanceof VampireHunterEntity) {
            award(player, "hunter_slayer");
        }
    }
}
