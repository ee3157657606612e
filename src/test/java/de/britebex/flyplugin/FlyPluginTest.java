/*
 * Each test starts FlyPlugin on its own temporary data folder with chosen players online, then
 * checks the newest message a sender received, prefix included, and the players' flight flags.
 * Steve holds both permissions, Alex only flyplugin.use and Bob none, with English, German and
 * French locales. Files written before start act as files already on disk; files written after it
 * exercise reload and message lookup.
 */
package de.britebex.flyplugin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loads FlyPlugin in the stand-in server and sends it commands as the console does. */
public class FlyPluginTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so files one test writes
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * These are instance fields, so every test gets fresh players with flight off and nothing
     * received.
     */
    private final Player steve = new Player("Steve", "en_us", "flyplugin.use", "flyplugin.others");
    private final Player alex = new Player("Alex", "de_de", "flyplugin.use");
    private final Player bob = new Player("Bob", "fr_fr");

    private FlyPlugin start(Player... online) throws Exception {
        return (FlyPlugin) Bukkit.start(folder.getRoot(), online);
    }

    private File file(String path) {
        return new File(folder.getRoot(), path);
    }

    private static void says(CommandSender sender, String line, CommandSender receiver, String text) {
        Bukkit.dispatch(sender, line);
        // Only the newest message counts, so earlier lines the receiver got don't matter; the
        // receiver may differ from the sender, as with a toggle aimed at another player.
        assertEquals("§8[§bFly§8] §7" + text, receiver.received.get(receiver.received.size() - 1));
    }

    @Test
    public void enablingCopiesFilesKeepsAnExistingOneAndRegistersFly() throws Exception {
        file("lang").mkdirs();
        // Written before start, so the expected "own" proves the plug-in kept this file and mapped
        // Alex's locale de_de to de_DE.lang.
        Files.writeString(file("lang/de_DE.lang").toPath(), "fly-enabled: own");
        start(alex);
        assertTrue(file("config.yml").exists() && file("lang/en_US.lang").exists());
        says(alex, "fly", alex, "own");
    }

    @Test
    public void flyTogglesTheSenderOnThenOff() throws Exception {
        start(steve);
        says(steve, "fly", steve, "Flight on.");
        assertTrue(steve.getAllowFlight());
        says(steve, "fly", steve, "Flight off.");
        assertFalse(steve.getAllowFlight());
    }

    @Test
    public void flyWithANameTogglesThatPlayerInTheirLanguage() throws Exception {
        start(steve, alex);
        // The message follows the target's locale, so Alex gets German although Steve sent the
        // command.
        says(steve, "fly alex", alex, "Fliegen an.");
        // Steve's confirmation is the first thing he was sent in this test, hence index 0.
        assertTrue(alex.getAllowFlight() && steve.received.get(0).contains("Flight for Alex: "));
    }

    @Test
    public void refusals() throws Exception {
        start(steve, alex, bob);
        CommandSender console = Bukkit.console;
        says(bob, "fly", bob, "§cNo permission.");
        says(console, "fly", console, "§cThe console cannot fly.");
        // The refusal comes back in German, the sender's own locale.
        says(alex, "fly Steve", alex, "§cKeine Berechtigung für andere.");
        says(console, "fly Nobody", console, "§cPlayer Nobody not found.");
        // A second argument is a usage error even though Alex is online.
        says(steve, "fly Alex x", steve, "Usage: /fly [player]");
        assertFalse(bob.getAllowFlight() || steve.getAllowFlight() || alex.getAllowFlight());
    }

    @Test
    public void languagesFallBackToTheConfiguredDefault() throws Exception {
        Files.writeString(file("config.yml").toPath(), "settings:\n  default-language: de_DE\n");
        // Locale "x" matches no language file, so the configured de_DE default is expected.
        Player odd = new Player("Odd", "x", "flyplugin.use");
        FlyPlugin plugin = start(odd);
        says(odd, "fly", odd, "Fliegen an.");
        // The console has no locale, so it also gets the default language.
        says(Bukkit.console, "fly", Bukkit.console, "§cDie Konsole kann nicht fliegen.");
        assertEquals("§cMissing translation: nope", plugin.getMessage("en_US", "nope"));
    }

    @Test
    public void reloadReadsANewPrefixAndRestoresADeletedLanguageFile() throws Exception {
        FlyPlugin plugin = start(steve);
        // Only the prefix is set, so the expected "> Flight on." shows that the new prefix
        // replaces the old one.
        Files.writeString(file("config.yml").toPath(), "messages:\n  prefix: '> '\n");
        file("lang/en_US.lang").delete();
        plugin.reloadPluginConfig();
        Bukkit.dispatch(steve, "fly");
        assertEquals("> Flight on.", steve.received.get(0));
        assertTrue(file("lang/en_US.lang").exists());
    }

    @Test
    public void messagesLookUpByLanguageWithEnglishFallback() throws Exception {
        FlyPlugin plugin = start();
        Files.writeString(file("lang/de_DE.lang").toPath(), "fly-enabled: own");
        // Built after the write, so it reads the changed German file.
        Messages messages = new Messages(plugin);
        assertEquals("own", messages.get("fly-enabled", "de_DE"));
        // No French file exists, so the English text is expected.
        assertEquals("Flight on.", messages.get("fly-enabled", "fr_FR"));
        assertEquals("§cMessage not found: nope", messages.get("nope", "en_US"));
    }
}
