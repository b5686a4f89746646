// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250, 2.0F), DIAMOND(1561, 3.0F);

    private final int uses;
    private final float bonus;

    Tiers(int uses, float bonus) { this.uses = uses; this.bonus = bonus; }
    public int uses() { return uses; }
    public float attackDamageBonus() { return bonus; }
}
