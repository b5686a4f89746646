/*
 * Builds the common Forge config spec for server-wide gameplay. It holds switches for sunburn,
 * natural vampire and hunter spawns, hunter patrols, hunter camps, crypts and blood moons, plus
 * ranged timings and blood costs. Every entry is defined in the static block before SPEC is built,
 * and the file lists entries in definition order.
 */
package com.syrevio.vampire;

import net.minecraftforge.common.ForgeConfigSpec;

public final class VrakhirConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue SUN_BURNS;
    public static final ForgeConfigSpec.BooleanValue VAMPIRE_SPAWNS;
    public static final ForgeConfigSpec.BooleanValue HUNTER_SPAWNS;
    public static final ForgeConfigSpec.BooleanValue HUNTER_PATROLS;
    public static final ForgeConfigSpec.BooleanValue HUNTER_CAMPS;
    public static final ForgeConfigSpec.BooleanValue VAMPIRE_CRYPTS;
    public static final ForgeConfigSpec.BooleanValue BLOOD_MOONS;
    public static final ForgeConfigSpec.IntValue DRAIN_SECONDS;
    public static final ForgeConfigSpec.IntValue SPRINT_DRAIN_SECONDS;
    public static final ForgeConfigSpec.IntValue DASH_COST;
    public static final ForgeConfigSpec.IntValue HEAL_COST;
    public static final ForgeConfigSpec.IntValue RING_WEAR_SECONDS;
    public static final ForgeConfigSpec.IntValue STARVATION_GRACE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        SUN_BURNS = builder
                .comment("Vampires burn in direct sunlight without a daylight ring.")
                .define("sunBurns", true);
        // These two switches are defined without comment text, so the generated config shows only
        // their keys and defaults.
        VAMPIRE_SPAWNS = builder.define("naturalVampires", true);
        HUNTER_SPAWNS = builder.define("naturalHunters", true);
        DRAIN_SECONDS = builder
                .comment("Seconds per passive blood point. New key replaces the old fast bloodDrainSeconds setting.")
                .defineInRange("bloodPassiveDrainSeconds", 30, 1, 3_600);
        SPRINT_DRAIN_SECONDS = builder
                .comment("Accumulated sprint seconds per additional blood point.")
                .defineInRange("sprintBloodDrainSeconds", 5, 1, 3_600);
        // Dash and heal costs accept 1 to 100, the same ceiling the blood admin command allows for
        // an amount.
        DASH_COST = builder.defineInRange("dashBloodCost", 15, 1, 100);
        HEAL_COST = builder.defineInRange("healBloodCost", 20, 1, 100);
        RING_WEAR_SECONDS = builder
                .comment("Seconds of active sunlight protection per durability point.")
                .defineInRange("ringWearSeconds", 10, 1, 3_600);
        STARVATION_GRACE = builder
                .comment("Seconds at zero blood before non-lethal blood starvation begins.")
                .defineInRange("bloodStarvationGraceSeconds", 15, 1, 3_600);
        // Patrols are defined after the timing values even though the field is declared earlier,
        // so they follow those values in the file.
        HUNTER_PATROLS = builder
                .comment("Allow notoriety-triggered hunter patrols; also requires naturalHunters and doMobSpawning.")
                .define("hunterPatrols", true);
        HUNTER_CAMPS = builder
                .comment("Generate hunter camps in newly generated supported Overworld biomes.")
                .define("hunterCamps", true);
        VAMPIRE_CRYPTS = builder
                .comment("Generate underground vampire crypts with surface ladder entrances in new Overworld chunks.")
                .define("vampireCrypts", true);
        BLOOD_MOONS = builder
                .comment("Every seventh Overworld night: red sky and limited blood-moon vampires. "
                        + "Spawns also require naturalVampires and doMobSpawning.")
                .define("bloodMoons", true);
        SPEC = builder.build();
    }
}
