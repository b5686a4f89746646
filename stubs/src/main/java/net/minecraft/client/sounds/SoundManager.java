// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Records what was played, and which sounds are still playing (until stopped: sounds here have no length). */
public class SoundManager {
    public final List<SoundInstance> played = new ArrayList<>();
    public final List<SoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance sound) { played.add(sound); playing.add(sound); }
    public void m_120399_(SoundInstance sound) { playing.removeIf(instance -> instance == sound); }
}
