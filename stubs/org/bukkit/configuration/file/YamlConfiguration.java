package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API: a configuration parsed from YAML by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Object root) {
        super(root);
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return new YamlConfiguration(new Yaml().load(reader));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // Bukkit logs load errors and returns an empty configuration; this stub throws.
            throw new UncheckedIOException(e);
        }
    }
}
