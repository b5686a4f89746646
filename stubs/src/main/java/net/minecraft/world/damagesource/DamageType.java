// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage; whether armour reduces it. */
public record DamageType(String id, boolean bypassesArmor) {}
