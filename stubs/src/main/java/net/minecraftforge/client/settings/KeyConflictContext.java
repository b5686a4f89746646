// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext { IN_GAME }
