// Stand-in for the host (Forge 47): only what the mod calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Config values with defaults and ranges, backed by a TOML file once loaded. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file, puts back the default of every missing or invalid value, and writes it. */
    public void load(Path file) {
        // Forge's spec has no load(Path); its mod config system opens the file and passes it to
        // the spec.
        config = CommentedFileConfig.builder(file).sync().build();
        config.load();
        for (ConfigValue<?> value : values) {
            Object read = config.get(value.path);
            if (!value.valid.test(read)) config.set(value.path, value.defaultValue);
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        config.save();
    }
    public void save() { config.save(); }
    /** The TOML file the values are loaded from and saved to. */
    public Path file() { return config.getNioPath(); }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String text) { comment = text; return this; }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(this, path, defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(this, path, defaultValue, min, max)); }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); comment = null; return value; }
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        final String path, comment;
        final T defaultValue;
        final Predicate<Object> valid;
        ForgeConfigSpec spec;

        ConfigValue(Builder builder, String path, T defaultValue, Predicate<Object> valid) {
            this.path = path; this.comment = builder.comment; this.defaultValue = defaultValue; this.valid = valid;
        }
        /**
         * Reads the config on every call, where Forge caches the value after the first read.
         */
        @SuppressWarnings("unchecked")
        public T get() {
            if (spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) spec.config.get(path);
        }
        public void set(T value) {
            // Forge's set does no validity check; this stub throws here for a wrong type or an
            // out-of-range value.
            if (!valid.test(value)) throw new IllegalArgumentException(path + " cannot be " + value);
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String path, boolean defaultValue) { super(builder, path, defaultValue, v -> v instanceof Boolean); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String path, int defaultValue, int min, int max) {
            super(builder, path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }
}
