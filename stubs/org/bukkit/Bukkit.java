package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit API and the server that loads the plug-in, with a console in main. */
public final class Bukkit {

    private static List<Player> players;
    private static JavaPlugin plugin;
    public static CommandSender console;

    /**
     * Only a whole name matches here, ignoring case; Bukkit's getPlayer also returns a player
     * whose name starts with the given text.
     */
    public static Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Loads and enables the plug-in with these players online; a null folder means plugins/NAME. */
    public static JavaPlugin start(File dataFolder, Player... online) throws Exception {
        players = List.of(online);
        console = new CommandSender("console", null);
        Map<?, ?> description = new Yaml().load(Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(description, dataFolder != null ? dataFolder : new File("plugins", (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public static void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            // The executor's result is dropped, whereas Bukkit's PluginCommand sends the command's
            // usage text when the executor returns false.
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Takes the online players as NAME:LOCALE:PERMISSION,PERMISSION; reads SENDER COMMAND lines. */
    public static void main(String[] args) throws Exception {
        start(null, Arrays.stream(args).map(arg -> arg.split(":", 3))
                .map(parts -> new Player(parts[0], parts[1], parts[2].split(","))).toArray(Player[]::new));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+", 2);
            CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
            if (sender != null && words.length > 1) {
                dispatch(sender, words[1]);
            }
        }
        plugin.onDisable();
    }
}
