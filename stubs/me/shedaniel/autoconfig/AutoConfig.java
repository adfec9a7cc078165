// Replacement for Cloth Config's AutoConfig (not served): loads each registered config into a holder.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.Toml4jConfigSerializer;

public class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    public static <T extends ConfigData> void register(Class<T> type, BiFunction<Config, Class<T>, Toml4jConfigSerializer<T>> factory) {
        HOLDERS.put(type, new ConfigHolder<>(factory.apply(type.getAnnotation(Config.class), type).deserialize()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> type) {
        // An unregistered type gives null in this stub, whereas Cloth Config's getConfigHolder
        // throws.
        return (ConfigHolder<T>) HOLDERS.get(type);
    }

    public static class ConfigHolder<T> {
        private final T config;

        ConfigHolder(T config) {
            this.config = config;
        }

        public T getConfig() {
            return config;
        }
    }
}
