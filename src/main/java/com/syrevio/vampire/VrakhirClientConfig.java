/*
 * Builds the client-side Forge config spec: five on/off switches for local heartbeat, appearance,
 * hunger, transformation and feeding visuals, plus a heartbeat volume percentage. The static block
 * defines every entry and then builds SPEC, so all the fields are assigned as soon as the class
 * loads. Entries appear in the order they are defined here, not the order the fields are declared.
 */
package com.syrevio.vampire;

import net.minecraftforge.common.ForgeConfigSpec;

public final class VrakhirClientConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue HEARTBEAT;
    public static final ForgeConfigSpec.BooleanValue VAMPIRE_APPEARANCE;
    public static final ForgeConfigSpec.BooleanValue HUNGER_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue TRANSFORMATION_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue FEED_ANIMATION;
    public static final ForgeConfigSpec.IntValue HEARTBEAT_VOLUME;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        HEARTBEAT = builder
                .comment("Private vampire heartbeat from nearby visible feeding targets.")
                .define("vampireHeartbeat", true);
        HEARTBEAT_VOLUME = builder
                .comment("Heartbeat volume percentage. Also respects Minecraft master volume.")
                .defineInRange("heartbeatVolume", 50, 0, 100);
        VAMPIRE_APPEARANCE = builder
                .comment("Render vampire eyes and feeding fangs locally. Does not change other players preferences.")
                .define("vampireAppearance", true);
        HUNGER_EFFECTS = builder
                .comment("Low-blood heartbeat, eye intensity and gentle screen edges.")
                .define("hungerEffects", true);
        TRANSFORMATION_EFFECTS = builder
                .comment("Three-second awakening fade and heartbeat on first transition respawn.")
                .define("transformationEffects", true);
        FEED_ANIMATION = builder
                .comment("Cosmetic feeding lean and first-person head motion.")
                .define("feedingAnimation", true);
        // Built only after every define, so the spec contains all six entries.
        SPEC = builder.build();
    }
}
