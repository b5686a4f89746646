// Stand-in for the host (Mojang Brigadier): only what the mod calls, plus the plain parser a typed command runs through.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one word of a command into a value. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
