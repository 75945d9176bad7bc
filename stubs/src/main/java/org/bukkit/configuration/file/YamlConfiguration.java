// Stand-in for Bukkit's YamlConfiguration: loads a UTF-8 YAML file; a missing one is empty.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.yaml.snakeyaml.*;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> root) {
        super(root);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> root = null;
        try {
            if (file.exists()) {
                root = new Yaml().load(Files.readString(file.toPath()));
            }
        } catch (IOException e) {
            // A read error throws here, unlike Bukkit, which logs it and returns an empty
            // configuration.
            throw new UncheckedIOException(e);
        }
        return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
    }
}
