/*
 * Turns an equipped relic into attribute modifiers for players who are full vampires with Blood
 * above 0. kind() returns the relic's kind number, or 0 when any condition fails. drainSeconds()
 * scales a drain interval for kind 1. apply() runs after every server player tick and sets three
 * additive modifiers with fixed UUIDs, so each value replaces the previous one instead of
 * stacking.
 */
package com.syrevio.vampire;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elvynvampire")
public final class RelicPowers {
    /**
     * These fixed ids let set() find, compare and remove this class's own modifier on each
     * attribute from tick to tick.
     */
    private static final UUID DAMAGE = UUID.fromString("71fefad0-80b9-42e7-9b1d-63ea6d3f4191");
    private static final UUID ARMOR = UUID.fromString("71fefad0-80b9-42e7-9b1d-63ea6d3f4192");
    private static final UUID SPEED = UUID.fromString("71fefad0-80b9-42e7-9b1d-63ea6d3f4193");

    public static int kind(Player player) {
        // Returns a kind only when all three conditions hold, so a relic worn without vampirism,
        // or with Blood at 0 or below, grants nothing.
        return (VampireMod.isFullVampire(player) && VampireMod.data(player).m_128451_("Blood") > 0
                && RelicEquipment.equipped(player).m_41720_() instanceof AncientRelicItem relic) ? relic.kind : 0;
    }

    public static int drainSeconds(Player player, int base) {
        // For kind 1 the result is two thirds of base, rounded up and never below 1. Base 10 gives
        // (20+2)/3 = 7, base 1 gives 4/3 = 1, and base 0 gives 1. Other kinds return base
        // unchanged.
        return kind(player) == 1 ? Math.max(1, (base * 2 + 2) / 3) : base;
    }

    private static void set(Player player, Attribute attr, UUID id, double value) {
        AttributeInstance instance = player.m_21051_(attr);
        if (instance == null) {
            return;
        }
        AttributeModifier old = instance.m_22111_(id);
        // Returning on an unchanged value avoids removing and re-adding the modifier on every
        // tick.
        if (old != null && old.m_22218_() == value) {
            return;
        }
        // The old modifier is removed first because an attribute does not accept two modifiers
        // with one id; a value of 0 leaves it removed.
        instance.m_22120_(id);
        if (value != 0.0D) {
            instance.m_22118_(new AttributeModifier(id, "Vrakhir ancient relic", value, AttributeModifier.Operation.ADDITION));
        }
    }

    public static void apply(Player player) {
        // Kind 1 adds 3 damage. Kind 2 adds 4 armor and -0.015 speed. Kind 3 subtracts 2 from
        // damage and armor, and adds 0.02 speed only while the m_20142_ check holds. Kind 0 clears
        // all three.
        int kind = kind(player);
        set(player, Attributes.f_22281_, DAMAGE, kind == 1 ? 3.0D : kind == 3 ? -2.0D : 0.0D);
        set(player, Attributes.f_22284_, ARMOR, kind == 2 ? 4.0D : kind == 3 ? -2.0D : 0.0D);
        set(player, Attributes.f_22279_, SPEED, kind == 2 ? -0.015D : kind == 3 && player.m_20142_() ? 0.02D : 0.0D);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side applies modifiers.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            apply(event.player);
        }
    }
}
