// Stand-in for Bukkit's PluginManager: loads plugins by their plugin.yml, keeps their permissions and runs event handlers.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) {
        int priority() {
            return method.getAnnotation(EventHandler.class).priority().ordinal();
        }
    }

    private final Server server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads every plugin.yml found in the folder's jars and on the class path, each after the plugins it depends on. */
    public void loadPlugins(File folder) {
        List<URL> jars = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        try {
            for (File jar : files == null ? new File[0] : files) {
                jars.add(jar.toURI().toURL());
            }
            // Here all jars share one class loader, while Bukkit gives each plugin jar its own.
            ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), getClass().getClassLoader());
            Map<String, Map<String, Object>> descriptions = new LinkedHashMap<>();
            for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
                try (InputStream in = url.openStream()) {
                    Map<String, Object> description = new Yaml().load(in);
                    description.put("url", url);
                    descriptions.put(String.valueOf(description.get("name")), description);
                }
            }
            for (String name : descriptions.keySet()) {
                enable(name, descriptions, loader, folder);
            }
        } catch (Exception e) {
            server.getLogger().log(Level.SEVERE, "Could not load the plugins", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void enable(String name, Map<String, Map<String, Object>> descriptions, ClassLoader loader, File folder)
            throws ReflectiveOperationException, MalformedURLException {
        Map<String, Object> description = descriptions.get(name);
        // If a dependency has no plugin.yml, this stub skips it and still loads the plugin that
        // depends on it; Bukkit refuses to load a plugin whose depend is missing.
        if (plugins.containsKey(name) || description == null) {
            return;
        }
        // Only depend orders the loading here; softdepend and loadbefore are ignored, unlike in
        // Bukkit.
        for (Object dependency : (List<Object>) description.getOrDefault("depend", List.of())) {
            enable(String.valueOf(dependency), descriptions, loader, folder);
        }
        Map<String, PluginCommand> commands = new LinkedHashMap<>();
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        declared.forEach((command, settings) -> commands.put(command, new PluginCommand(command,
                (List<String>) (settings == null ? List.of() : settings.getOrDefault("aliases", List.of())))));
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        permissions.forEach((permission, settings) -> permissionDefaults.put(permission, String.valueOf(settings.get("default"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(folder, name), (URL) description.get("url"), commands);
        plugins.put(name, plugin);
        server.getLogger().info("Enabling " + name + " " + description.get("version"));
        plugin.onEnable();
    }

    public void disablePlugins() {
        List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
        Collections.reverse(enabled);
        for (JavaPlugin plugin : enabled) {
            server.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
            server.getScheduler().cancelTasks(plugin);
            handlers.removeIf(h -> h.plugin() == plugin);
        }
        plugins.clear();
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** The command of that name or alias, or null. */
    public PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins.values()) {
            for (PluginCommand command : plugin.getCommands().values()) {
                if (command.answersTo(label)) {
                    return command;
                }
            }
        }
        return null;
    }

    /** The default a plugin.yml gives the permission, or null where none declares it. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.get(permission);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned here, so non-public @EventHandler methods never run;
        // Bukkit also registers the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, plugin));
            }
        }
        handlers.sort(Comparator.comparingInt(Handler::priority));
    }

    /** Runs each handler that takes this kind of event, LOWEST priority first; a handler's exception is logged. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    server.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
                            + " to " + handler.plugin().getName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
