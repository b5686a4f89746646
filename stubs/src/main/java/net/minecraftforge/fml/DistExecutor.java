// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    /** Runs the work only when this JVM is the given side. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> work) {
        if (ModLoader.dist() == dist) work.get().run();
    }
}
