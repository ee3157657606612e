/*
 * Implements the /fly command, which toggles flight for the sender or, with an extra permission,
 * for another online player, and reports the result in each recipient's language. On enable it
 * copies the defaults into the data folder and loads the de_DE and en_US files into a map keyed by
 * locale, before it registers itself as the executor. All text goes through sendMessage, which
 * picks the player's client locale (or the default locale for the console), looks up the key with
 * a fallback, fills numbered placeholders and adds the configured prefix.
 */
package de.britebex.flyplugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class FlyPlugin extends JavaPlugin {

    private Map<String, YamlConfiguration> langConfigs = new HashMap<>();
    private String defaultLanguage;
    private Map<UUID, Boolean> flightStatus = new HashMap<>();
    private FileConfiguration config;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        config = getConfig();
        // Falls back to en_US when the key is absent. This locale is used for the console and for
        // any player whose locale has no loaded file.
        defaultLanguage = config.getString("settings.default-language", "en_US");
        // Must run before the log line below, because getMessage reads from the map this fills.
        loadLanguageFiles();
        getCommand("fly").setExecutor(this);
        getLogger().info(getMessage(defaultLanguage, "plugin-enabled"));
    }

    private void loadLanguageFiles() {
        String[] languages = {"de_DE", "en_US"};
        File langFolder = new File(getDataFolder(), "lang");
        
        if (!langFolder.exists()) {
            langFolder.mkdirs();
        }
        
        for (String lang : languages) {
            File langFile = new File(langFolder, lang + ".lang");
            
            // Bundled files are copied only when missing, so edited files on disk are kept.
            if (!langFile.exists()) {
                saveResource("lang/" + lang + ".lang", false);
            }
            
            try (InputStream stream = new FileInputStream(langFile)) {
                // A language whose file cannot be read stays out of the map, so its lookups fall
                // back to the default.
                langConfigs.put(lang, YamlConfiguration.loadConfiguration(
                        new InputStreamReader(stream, StandardCharsets.UTF_8)));
            } catch (Exception e) {
                getLogger().warning("Error loading language: " + lang);
            }
        }
    }

    /**
     * Always returns true, so Bukkit never prints its own usage text. Two or more arguments get
     * the plugin's usage message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("flyplugin.use")) {
            sendMessage(sender, "no-permission");
            return true;
        }

        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                sendMessage(sender, "console-no-self");
                return true;
            }
            toggleFlight((Player) sender, sender);
            return true;
        }
        
        if (args.length == 1) {
            if (!sender.hasPermission("flyplugin.others")) {
                sendMessage(sender, "no-permission-others");
                return true;
            }
            
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sendMessage(sender, "player-not-found", args[0]);
                return true;
            }
            
            toggleFlight(target, sender);
            return true;
        }
        
        sendMessage(sender, "usage");
        return true;
    }

    public void toggleFlight(Player target, CommandSender feedbackSender) {
        // The new state inverts the allow-flight flag, not whether the player is in the air.
        // Enabling also puts the player into flight at once.
        boolean newState = !target.getAllowFlight();
        target.setAllowFlight(newState);
        if (newState) target.setFlying(true);
        flightStatus.put(target.getUniqueId(), newState);
        
        sendMessage(target, newState ? "fly-enabled" : "fly-disabled");
        
        // A player toggling their own flight gets only the message above. Otherwise the sender
        // also receives the target's name as %1 and the status word as %2, translated into the
        // sender's own locale.
        if (!target.equals(feedbackSender)) {
            String statusKey = newState ? "status-enabled" : "status-disabled";
            sendMessage(feedbackSender, "fly-other-toggled", 
                    target.getName(), 
                    getMessage(feedbackSender instanceof Player
                            ? getPlayerLocale((Player) feedbackSender) : defaultLanguage, statusKey));
        }
    }

    private void sendMessage(CommandSender sender, String key, String... replacements) {
        String locale = sender instanceof Player ? getPlayerLocale((Player) sender) : defaultLanguage;
        String message = getMessage(locale, key);
        
        for (int i = 0; i < replacements.length; i++) {
            // Placeholders count from 1, so the first replacement fills %1 and the second fills
            // %2.
            message = message.replace("%" + (i + 1), replacements[i]);
        }
        
        String prefix = config.getString("messages.prefix", "§8[§bFly§8] §7");
        sender.sendMessage(prefix + message);
    }

    public String getMessage(String locale, String key) {
        // Unknown locales use the default language's file. A key missing from that file yields
        // visible placeholder text instead.
        YamlConfiguration langConfig = langConfigs.getOrDefault(locale, langConfigs.get(defaultLanguage));
        return langConfig.getString(key, "§cMissing translation: " + key);
    }

    private String getPlayerLocale(Player player) {
        try {
            String locale = player.getLocale();
            // Turns a client locale such as en_us into en_US to match the file names. A locale
            // shorter than five characters throws, and the default language is used.
            return locale.substring(0, 2).toLowerCase() + "_" + locale.substring(3, 5).toUpperCase();
        } catch (Exception e) {
            return defaultLanguage;
        }
    }

    public void reloadPluginConfig() {
        reloadConfig();
        config = getConfig();
        loadLanguageFiles();
    }

    @Override
    public void onDisable() {
        getLogger().info(getMessage(defaultLanguage, "plugin-disabled"));
    }
}
