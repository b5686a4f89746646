// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.network.chat.Component;

/** The en_us texts of every assets/<namespace>/lang/en_us.json on the class path. */
public final class Language {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> texts;

    private static final java.util.Set<String> NAMESPACES = new java.util.LinkedHashSet<>(java.util.List.of("minecraft"));

    /** The loader adds each mod's namespace. */
    public static synchronized void addNamespace(String namespace) {
        NAMESPACES.add(namespace);
        texts = null;
    }

    private static synchronized Map<String, String> texts() {
        if (texts == null) {
            texts = new HashMap<>();
            for (String namespace : NAMESPACES) {
                try (var stream = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                    if (stream == null) continue;
                    Reader in = new InputStreamReader(stream, StandardCharsets.UTF_8);
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
                        texts.put(e.getKey(), e.getValue().getAsString());
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return texts;
    }


    /** Resolves the key (the key itself when missing) and fills %s and %n$s with the arguments. */
    public static String format(String key, Object[] args) {
        String text = texts().getOrDefault(key, key);
        Matcher m = ARG.matcher(text);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String value;
            if (m.group(2).equals("%")) value = "%";
            else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes empty here; the host then shows the whole text
                // unfilled.
                Object arg = index < args.length ? args[index] : "";
                value = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
