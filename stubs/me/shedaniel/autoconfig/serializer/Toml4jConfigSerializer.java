// Replacement for Cloth Config's AutoConfig (not served): keeps a config in config/<name>.toml with toml4j.
package me.shedaniel.autoconfig.serializer;

import com.moandjiezana.toml.Toml;
import com.moandjiezana.toml.TomlWriter;
import java.io.File;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public class Toml4jConfigSerializer<T extends ConfigData> {
    private final File file;
    private final Class<T> type;

    public Toml4jConfigSerializer(Config definition, Class<T> type) {
        // Resolved against the working directory here; Cloth Config uses Fabric's config
        // directory.
        file = new File("config", definition.name() + ".toml");
        this.type = type;
    }

    public T deserialize() {
        try {
            if (file.exists()) {
                return new Toml().read(file).to(type);
            }
            T config = type.getConstructor().newInstance();
            file.getParentFile().mkdirs();
            new TomlWriter().write(config, file);
            return config;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
