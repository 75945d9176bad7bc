// Stand-in for Bukkit's Player: it has no screen, so each effect on the player prints a line.
package org.bukkit.entity;

import java.net.*;
import java.nio.charset.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;

public class Player implements CommandSender {
    private final String name;
    private final InetSocketAddress address;
    private final List<String> permissions;
    private Location location = new Location(0, 64, 0);

    public Player(String name, InetAddress address, String permissions) {
        this.name = name;
        // The port is always 0 in this stub.
        this.address = new InetSocketAddress(address, 0);
        this.permissions = Arrays.asList(permissions.toLowerCase().split(","));
    }

    private void print(String line) {
        System.out.println("[" + name + "] " + line);
    }

    public String getName() {
        return name;
    }

    // Offline-mode UUID, made from the name
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    /**
     * Only names listed at join count, with no op status or plugin.yml defaults, unlike Bukkit,
     * where a permission's default can grant it.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission.toLowerCase());
    }

    public void sendMessage(String message) {
        print(message);
    }

    public void kickPlayer(String message) {
        print("kicked: " + message);
        Bukkit.getOnlinePlayers().remove(this);
    }

    public void setWalkSpeed(float speed) {
        print("walk speed " + speed);
    }

    public void setFlySpeed(float speed) {
        print("fly speed " + speed);
    }

    public void setOp(boolean op) {
        print("op " + op);
    }

    public void setAllowFlight(boolean flight) {
        print("allow flight " + flight);
    }

    public void setFlying(boolean flying) {
        print("flying " + flying);
    }

    public Location getLocation() {
        return new Location(location.x, location.y, location.z);
    }

    public void teleport(Location location) {
        this.location = location;
        print("teleported to " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound + " at " + location);
    }

    public void playEffect(Location location, Effect effect, int data) {
        print("effect " + effect + " at " + location);
    }
}
