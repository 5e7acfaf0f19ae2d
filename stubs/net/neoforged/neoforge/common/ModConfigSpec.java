// Stand-in for NeoForge's ModConfigSpec over night-config: values defined with a default, a
// comment and a rule; correct puts back the default of any entry that is missing or breaks its
// rule. A value reads the loaded config once and keeps that reading until the spec is handed a
// config or told it was reloaded.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.neoforged.fml.config.IConfigSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loadedConfig = config;
        afterReload();
    }

    public void afterReload() {
        for (ConfigValue<?> value : values) {
            value.cached = null;
        }
    }

    /**
     * Returns how many entries were put back to their default.
     */
    public int correct(CommentedConfig config) {
        int corrected = 0;
        // Entries in the file that no value defines are left in place here, whereas NeoForge's
        // correct removes them.
        for (ConfigValue<?> value : values) {
            if (!value.rule.test(config.get(value.path))) {
                config.set(value.path, value.defaultValue instanceof List<?> list ? new ArrayList<>(list) : value.defaultValue);
                corrected++;
            }
            config.setComment(value.path, value.comment);
        }
        return corrected;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = " " + comment.replace("\n", "\n ");
            comment = null;
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path, defaultValue, defaultValue.getClass()::isInstance, raw -> (T) raw));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            Predicate<Object> rule = raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<>(path, defaultValue, rule, raw -> (List<? extends T>) raw));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<Object> rule;
        private final Function<Object, T> reader;
        String comment;
        private ModConfigSpec spec;
        private T cached;

        ConfigValue(String path, T defaultValue, Predicate<Object> rule, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.rule = rule;
            this.reader = reader;
        }

        public T get() {
            if (spec == null || spec.loadedConfig == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded");
            }
            if (cached == null) {
                // A path missing from the loaded config reads as null here, and a DoubleValue
                // throws on it, whereas NeoForge's value falls back to its default.
                cached = reader.apply(spec.loadedConfig.config().get(path));
            }
            return cached;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max, raw -> (Integer) raw);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
