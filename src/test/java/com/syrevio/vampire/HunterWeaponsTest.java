/*
 * Checks the hunter weapons on real players. A stake hit is compared between a vampire and a
 * human. A crossbow, charged by writing its ChargedProjectiles tag, fires a silver arrow whose
 * damage, message, sound, durability cost and healing penalty are then checked. Vampires come from
 * Host's full turning path, other players join with random UUIDs, and every health check allows
 * 1e-4 for float error.
 */
package com.syrevio.vampire;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 20: the wooden stake, the hunter crossbow and the silver arrow's wound. */
class HunterWeaponsTest {
    /**
     * A random UUID keeps each joined player distinct from the vampire Host makes.
     */
    private static ServerPlayer join(String name) { return Host.server().m_6846_().join(name, UUID.randomUUID()); }

    @Test
    void stakeDoublesMeleeDamageOnVampiresOnly() {
        var vampire = Host.vampire("Staked");
        var human = join("StakeHuman");
        var hunter = join("Staker");
        Host.hold(hunter, VampireMod.WOODEN_STAKE.get(), 1);
        Host.ticks(1);
        float health = vampire.m_21223_();
        hunter.attack(vampire);
        hunter.attack(human);
        // 1 base + 3 for the iron stake: 8 to the vampire, 4 to the human.
        assertEquals(health - 8, vampire.m_21223_(), 1e-4);
        // The human ends at 16, which is 20 less the 4 of a normal hit, while the vampire loses
        // double that.
        assertEquals(16, human.m_21223_(), 1e-4);
    }

    @Test
    void hunterCrossbowsSilverArrowHitsHarderAndWounds() {
        var vampire = Host.vampire("Silvered");
        var level = vampire.m_284548_();
        level.data().raining = true;
        vampire.m_20095_();
        var hunter = join("Archer");
        hunter.m_7678_(0.5, 64, -5.5, 0, 0);
        ItemStack crossbow = new ItemStack(VampireMod.HUNTER_CROSSBOW.get());
        ListTag ammo = new ListTag();
        // The arrow is stored as a saved item tag inside ChargedProjectiles, and the crossbow is
        // then marked charged. So a single useItem fires it without drawing.
        ammo.add(new ItemStack(VampireMod.SILVER_ARROW.get()).m_41739_(new CompoundTag()));
        crossbow.m_41784_().m_128365_("ChargedProjectiles", ammo);
        CrossbowItem.m_40884_(crossbow, true);
        hunter.setItemInHand(MAIN_HAND, crossbow);
        float health = vampire.m_21223_();
        hunter.useItem(MAIN_HAND);
        Host.ticks(2);
        // The arrow's 7 become 11.2; a stronger second arrow within 6 ticks makes no second sound.
        assertEquals(health - 7 * 1.6F, vampire.m_21223_(), 1e-4);
        assertEquals("Silver wound: your healing is halved for 5 seconds.", Host.lastMessage(vampire));
        var arrow = new SilverArrowEntity(level, hunter);
        arrow.shoot(new Vec3(0, 0, 1), 5F);
        level.m_7967_(arrow);
        Host.ticks(2);
        // Health ends 16 below the start, which is 10 times 1.6. A second hit this soon therefore
        // only adds what it exceeds the first by: 16 minus 11.2, or 4.8.
        assertEquals(health - 10 * 1.6F, vampire.m_21223_(), 1e-4);
        assertEquals(1, level.sounds.stream().filter(s -> s.sound() == SoundEvents.f_144245_).count());
        // The single crossbow shot cost one point of damage.
        assertEquals(1, crossbow.damage());
        float before = vampire.m_21223_();
        // During the wound, healing 4 gives only 2. After 100 more ticks, past the 5 seconds
        // counted from the hit, the full 4 heals.
        vampire.m_5634_(4);
        assertEquals(before + 2, vampire.m_21223_(), 1e-4);
        Host.ticks(100);
        before = vampire.m_21223_();
        vampire.m_5634_(4);
        assertEquals(before + 4, vampire.m_21223_(), 1e-4);
    }
}
