// Stand-in for Bukkit's JavaPlugin: a plugin loaded from its plugin.yml, with its data folder, resources and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private URL description;
    private Map<String, PluginCommand> commands;

    /** Called by the server's loader before onEnable. */
    public final void init(Server server, String name, File dataFolder, URL description, Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.description = description;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return server.getLogger();
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** A file packed beside the plugin's plugin.yml, or null where there is none. */
    public InputStream getResource(String filename) {
        try {
            return new URL(description, filename).openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }
}
