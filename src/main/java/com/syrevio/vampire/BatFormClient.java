/*
 * Client mirror of bat form: state packets fill a set of active player ids, and apply copies each
 * id's membership into that player's persistent-data flag and refreshes its size. apply runs on
 * receipt and on every client tick for all loaded players, so players who appear later still pick
 * up the state. While a player is flagged, the first-person hand is hidden and the player is drawn
 * as a cached bat model. Logging out clears both caches.
 */
package com.syrevio.vampire;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class BatFormClient {
    /**
     * Keyed by id rather than entity, so a state received before the player loads is applied once
     * it appears in the level.
     */
    private static final Set<UUID> active = new HashSet<>();
    /**
     * Weak keys let removed player objects, and their bat models with them, be collected.
     */
    private static final WeakHashMap<Player, Bat> models = new WeakHashMap<>();

    public static void accept(VampireNetwork.BatState state) {
        if (state.active()) {
            active.add(state.player());
        } else {
            active.remove(state.player());
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        Player player = level.m_46003_(state.player());
        if (player != null) apply(player);
    }

    private static void apply(Player player) {
        boolean state = active.contains(player.m_20148_());
        // Returns early when the flag already matches, so the per-tick pass refreshes dimensions
        // only on a change.
        if (state == BatForm.active(player)) return;
        player.getPersistentData().m_128379_(BatForm.ACTIVE, state);
        player.m_6210_();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft.f_91073_ == null) return;
        for (Player player : minecraft.f_91073_.m_6907_()) apply(player);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        active.clear();
        models.clear();
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        if (BatForm.active(Minecraft.m_91087_().f_91074_)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void render(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!BatForm.active(player)) return;
        // Invisible players in bat form draw nothing, neither bat nor player.
        if (player.m_20145_()) {
            event.setCanceled(true);
            return;
        }
        // One bat per player, created in that player's level; if creation yields null the normal
        // player render goes ahead.
        Bat bat = models.computeIfAbsent(player, owner -> EntityType.f_20549_.m_20615_(owner.m_9236_()));
        if (bat == null) return;
        event.setCanceled(true);
        // Copies tick count, position, rotations and their previous values, so the bat flies,
        // animates and interpolates along with the player, and shows the player's name.
        bat.m_27456_(false);
        bat.f_19797_ = player.f_19797_;
        bat.m_146884_(player.m_20182_());
        bat.m_146922_(player.m_146908_());
        bat.f_19859_ = player.f_19859_;
        bat.m_146926_(player.m_146909_());
        bat.f_19860_ = player.f_19860_;
        bat.f_20883_ = player.f_20883_;
        bat.f_20884_ = player.f_20884_;
        bat.f_20885_ = player.f_20885_;
        bat.f_20886_ = player.f_20886_;
        bat.m_6593_(player.m_5446_());
        bat.m_20340_(true);
        // Draws through the bat's renderer with the player's yaw and this frame's pose stack,
        // buffers and light, in place of the cancelled player render.
        Minecraft.m_91087_().m_91290_().m_114382_(bat).m_7392_(bat, player.m_146908_(),
                event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }
}
