// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Adds to the values already held; Bukkit's load first removes them.
     */
    public void load(Reader reader) {
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            for (Map.Entry<String, Object> entry : loaded.entrySet()) {
                set(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(getValues());
    }

    /** Empty when the file does not exist. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try {
            return loadConfiguration(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Throws here, where Bukkit logs the failure and returns the empty configuration.
            throw new IllegalArgumentException("Cannot load " + file, e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = reader) {
            config.load(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read configuration", e);
        }
        return config;
    }
}
