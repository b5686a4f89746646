// Stand-in for the host (Minecraft 1.20.1): only what the mod calls. 3D rendering keeps real matrices and records vertices.
package net.minecraft.client.resources.model;

/** Holds the baked models; the stand-in's armour layers only ask for it. */
public class ModelManager {}
