// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(true), OFFHAND(true), FEET(false), LEGS(false), CHEST(false), HEAD(false);

    private final boolean hand;

    EquipmentSlot(boolean hand) { this.hand = hand; }
    public boolean isHand() { return hand; }
}
