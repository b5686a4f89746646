/*
 * Holds the client's copy of the diet state sent by the server, counts the remaining ticks down
 * locally between packets, and formats the HUD text from it.
 */
package com.syrevio.vampire;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire", value = Dist.CLIENT)
public final class BloodDietClient {
  private static int kind, ticks, age;

  /**
   * Clamps the incoming values to the server's ranges and resets age, which marks the state as
   * fresh.
   */
  public static void accept(VampireNetwork.BloodProfile profile) { kind = Math.max(0, Math.min(2, profile.kind())); ticks = Math.max(0, Math.min(1200, profile.ticks())); age = 0; }

  @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
    if (event.phase != TickEvent.Phase.END) return;
    age++; if (ticks > 0) ticks--;
    // Drop stale state when no update arrived for three seconds or the world is gone
    if (Minecraft.m_91087_().f_91073_ == null || age > 60) { kind = 0; ticks = 0; }
  }

  /**
   * Rounds up to whole seconds: 21 ticks give (21 + 19) / 20 = 2.
   */
  public static Component label() { return ticks > 0 ? Component.m_237110_("diet.elvynvampire.active", Component.m_237115_("diet.elvynvampire.type" + kind), (ticks + 19) / 20) : Component.m_237115_("diet.elvynvampire.type0"); }

  public static Component detail() { return Component.m_237115_("diet.elvynvampire.bonus" + (ticks > 0 ? kind : 0)); }
}
