package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.command.CommandSender;

/** Stand-in for the Bukkit API: an online player with a client locale such as de_de. */
public class Player extends CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final String locale;
    private boolean allowFlight;

    public Player(String name, String locale, String... permissions) {
        super(name, List.of(permissions));
        this.locale = locale;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getLocale() {
        return locale;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    /**
     * Does nothing here; Bukkit sets flying and throws when flight isn't allowed.
     */
    public void setFlying(boolean flying) {
    }
}
