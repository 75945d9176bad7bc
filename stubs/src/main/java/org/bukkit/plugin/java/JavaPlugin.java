// Stand-in for Bukkit's JavaPlugin, described by its jar's plugin.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.yaml.snakeyaml.*;

public abstract class JavaPlugin implements CommandExecutor {
    private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final Map<String, Command> commands = new HashMap<>(); // by lower-cased name
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    public JavaPlugin() {
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
                commands.put(name.toLowerCase(), new Command(name, command.get("usage"), this)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger((String) description.get("name"));
    }

    public File getDataFolder() {
        return new File("plugins", (String) description.get("name"));
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void saveResource(String name, boolean replace) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IllegalArgumentException("The plugin's jar holds no " + name);
        }
        File file = new File(getDataFolder(), name);
        file.getParentFile().mkdirs();
        try (in) {
            // An existing file with replace false is kept silently, whereas Bukkit logs a warning.
            if (replace || !file.exists()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Keys missing from the file stay missing, unlike Bukkit, which sets the jar's config.yml
        // as defaults for getConfig to fall back on.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }
}
