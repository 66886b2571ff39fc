// Stand-in for Bukkit's PluginCommand: a command a plugin.yml declares, with its aliases and executor.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private final List<String> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases) {
        super(name);
        this.aliases = aliases;
    }

    public boolean answersTo(String label) {
        return getName().equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /**
     * Null stays null in this stub, unlike Bukkit, which falls back to the owning plugin.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}
