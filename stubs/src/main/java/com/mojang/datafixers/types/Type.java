// Stand-in for the host (Mojang DataFixerUpper): only what the mod names (it passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {}
