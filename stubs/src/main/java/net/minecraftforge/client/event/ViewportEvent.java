// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Holds only the partial tick, without Forge's renderer and camera, and ComputeCameraAngles keeps
 * only pitch, not Forge's yaw and roll.
 */
public class ViewportEvent extends Event {
    private final double partial;

    public ViewportEvent(double partial) { this.partial = partial; }
    public double getPartialTick() { return partial; }

    public static class ComputeFogColor extends ViewportEvent {
        private float red, green, blue;

        public ComputeFogColor(double partial, float red, float green, float blue) { super(partial); this.red = red; this.green = green; this.blue = blue; }
        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }

    public static class ComputeCameraAngles extends ViewportEvent {
        private float pitch;

        public ComputeCameraAngles(double partial, float pitch) { super(partial); this.pitch = pitch; }
        public float getPitch() { return pitch; }
        public void setPitch(float pitch) { this.pitch = pitch; }
    }
}
