package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Stand-in for the Bukkit API: a sender that records and prints what it is sent. */
public class CommandSender {

    public final List<String> received = new ArrayList<>();
    private final String name;
    private final Collection<String> permissions;

    /** Null permissions means every permission, as the console has. */
    public CommandSender(String name, Collection<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }
}
