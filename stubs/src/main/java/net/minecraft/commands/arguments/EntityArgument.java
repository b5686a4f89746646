// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Players by selector (@a, @s, @p) or by name; kept as text until the command runs. */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() { return new EntityArgument(); }
    @Override public String parse(String word) throws CommandSyntaxException {
        // Rejects @r and bracketed selectors such as @a[...], which the host accepts.
        if (word.startsWith("@") && !List.of("@a", "@s", "@p").contains(word)) throw new CommandSyntaxException("Unknown selector type '" + word + "'");
        return word;
    }
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.getServer().m_6846_().players();
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(all);
            case "@s" -> { if (source.player() != null) found.add(source.player()); }
            // Measures from the source player, not from the source position as the host does.
            case "@p" -> all.stream().min((a, b) -> Double.compare(distance(source, a), distance(source, b))).ifPresent(found::add);
            default -> all.stream().filter(p -> p.name().equals(selector)).forEach(found::add);
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
    private static double distance(CommandSourceStack source, ServerPlayer player) { return source.player() == null ? 0 : source.player().m_20280_(player); }
}
