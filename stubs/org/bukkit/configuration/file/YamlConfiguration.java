package org.bukkit.configuration.file;

import java.io.Reader;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a configuration parsed from YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Object root) {
        super(root);
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new YamlConfiguration(new Yaml().load(reader));
    }
}
