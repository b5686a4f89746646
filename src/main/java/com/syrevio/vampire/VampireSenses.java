/*
 * Sends each vampire player, from the server, how far away the closest prey they could feed from
 * is, for the client heartbeat to use. The check runs at the end of every tenth tick of a server
 * player. The nearest match is found by squared comparison, and the result goes to that player
 * alone as a Preysense packet with the player's dimension id.
 */
package com.syrevio.vampire;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Server-side preysense: every 10 ticks, sends each vampire player the distance to the closest feedable prey in sight, or -1. */
@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class VampireSenses {
    /**
     * Registered under the mod id. The registry object is resolved later by VampireSensesClient,
     * when it builds each heartbeat sound.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "elvynvampire");
    public static final RegistryObject<SoundEvent> HEARTBEAT = SOUNDS.register("heartbeat", () -> SoundEvent.m_262824_(new ResourceLocation("elvynvampire", "heartbeat")));

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Skips the start phase, client-side players, and 9 of every 10 ticks of the player's own
        // counter, so the work and the packets happen every 10 ticks.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 10 != 0) return;
        // -1 is the "nothing sensed" value. It is sent unchanged when any condition on the player
        // fails or no prey passes the filters.
        float best = -1;
        if (player.m_6084_() && !player.m_5833_() && !player.m_5803_()
                && VampireMod.isFullVampire(player) && VampireMod.data(player).m_128451_("Blood") > 0
                && !BatForm.active(player)) {
            // The squared range is the same reach as the box search. Entities in the box corners
            // are farther away and fail the first test.
            double bestSq = VampireSensesRules.RANGE * VampireSensesRules.RANGE;
            for (LivingEntity prey : player.m_9236_().m_45976_(LivingEntity.class,
                    player.m_20191_().m_82400_(VampireSensesRules.RANGE))) {
                // Squared values are compared so that only the winner needs a square root.
                double sq = player.m_20280_(prey);
                // The cheap range test comes first. Any prey not strictly nearer than the current
                // best is skipped, so on a tie the first one found is kept.
                if (sq > bestSq || !VampireMod.canFeedFrom(player, prey)
                        || VampireMod.remainingDrops(prey) <= 0 || prey.m_20177_(player)
                        || !player.m_142582_(prey)) continue;
                // Shrinking bestSq makes each later candidate beat this one. For example, with
                // prey at squared 100 and then 49, best ends at 7.
                bestSq = sq;
                best = (float) Math.sqrt(sq);
            }
        }
        // Always sent, even with -1, so the client stops the heartbeat promptly. The dimension
        // lets the client discard a reading from a level it has left.
        VampireNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new VampireNetwork.Preysense(best, player.m_9236_().m_46472_().m_135782_()));
    }
}
