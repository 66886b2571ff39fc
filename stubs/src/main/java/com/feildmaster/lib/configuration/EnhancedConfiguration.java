// Stand-in for feildmaster's EnhancedConfiguration: a YAML file, read when made, with defaults from a resource.
package com.feildmaster.lib.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class EnhancedConfiguration extends ConfigurationSection {
    private final File file;
    private ConfigurationSection defaults = new ConfigurationSection(new LinkedHashMap<>());

    public EnhancedConfiguration(File file, Plugin plugin) {
        super(new LinkedHashMap<>());
        this.file = file;
        load();
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    /** Reads the file again; a missing or empty file holds nothing. */
    public void load() {
        values.clear();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                Map<String, Object> read = yaml().load(in);
                if (read != null) {
                    values.putAll(read);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public void save() {
        try {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), yaml().dump(values));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    public void loadDefaults(InputStream in) {
        Map<String, Object> read = yaml().load(in);
        defaults = new ConfigurationSection(read == null ? new LinkedHashMap<>() : read);
    }

    public boolean fileExists() {
        return file.exists();
    }

    /** Whether every default key is in the file. */
    public boolean checkDefaults() {
        return defaults.getKeys(true).stream().allMatch(this::contains);
    }

    /** Adds the default keys the file lacks, keeping the values it has, and writes it. */
    public void saveDefaults() {
        for (String path : defaults.getKeys(true)) {
            if (!contains(path)) {
                set(path, defaults.get(path));
            }
        }
        save();
    }
}
