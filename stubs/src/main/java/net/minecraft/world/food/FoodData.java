// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5, exhaustion;

    public void m_38705_(int level) { foodLevel = level; }
    public void m_38717_(float value) { saturation = value; }
    public void m_150378_(float value) { exhaustion = value; }
    public int foodLevel() { return foodLevel; }
    public float saturation() { return saturation; }
}
