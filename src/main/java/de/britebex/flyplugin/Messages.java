/*
 * Loads the en_US and de_DE language files from the plugin data folder, copying the bundled ones
 * when they are absent, and returns messages by key with a fallback to en_US.
 */
package de.britebex.flyplugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Messages {
    private final JavaPlugin plugin;
    private final Map<String, YamlConfiguration> languages = new HashMap<>();
    private String defaultLanguage = "en_US";

    public Messages(JavaPlugin plugin) {
        this.plugin = plugin;
        loadLanguages();
    }

    private void loadLanguages() {
        File langFolder = new File(plugin.getDataFolder(), "lang");
        if (!langFolder.exists()) {
            langFolder.mkdirs();
            plugin.saveResource("lang/en_US.lang", false);
            plugin.saveResource("lang/de_DE.lang", false);
        }

        loadLanguage("en_US");
        loadLanguage("de_DE");
    }

    private void loadLanguage(String lang) {
        File langFile = new File(plugin.getDataFolder(), "lang/" + lang + ".lang");
        if (!langFile.exists()) {
            plugin.saveResource("lang/" + lang + ".lang", false);
        }

        // Loading the same language again replaces its earlier entry.
        languages.put(lang, YamlConfiguration.loadConfiguration(langFile));
    }

    public String get(String key, String lang) {
        // Takes the key first and the language second. A language that was never loaded uses the
        // en_US file.
        YamlConfiguration config = languages.getOrDefault(lang, languages.get(defaultLanguage));
        return config.getString(key, "§cMessage not found: " + key);
    }
}
