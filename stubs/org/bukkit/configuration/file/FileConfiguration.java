package org.bukkit.configuration.file;

import java.util.Map;

/** Stand-in for the Bukkit API: settings held as nested maps, read by dotted paths. */
public class FileConfiguration {

    private final Object root;

    protected FileConfiguration(Object root) {
        this.root = root;
    }

    public String getString(String path, String def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null ? def : value.toString();
    }
}
