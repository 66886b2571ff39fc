// Stand-in for feildmaster's PluginWrapper: a JavaPlugin whose config is an EnhancedConfiguration of config.yml.
package com.feildmaster.lib.configuration;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginWrapper extends JavaPlugin {
    private EnhancedConfiguration config;

    public EnhancedConfiguration getConfig() {
        if (config == null) {
            config = new EnhancedConfiguration(new File(getDataFolder(), "config.yml"), this);
        }
        return config;
    }

    public void reloadConfig() {
        getConfig().load();
    }
}
