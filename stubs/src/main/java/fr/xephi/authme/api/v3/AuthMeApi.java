// Stand-in for the AuthMe plugin's API: the names that logged in, with their last locations.
package fr.xephi.authme.api.v3;

import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.*;

public class AuthMeApi {
    private static final AuthMeApi instance = new AuthMeApi();
    private final Map<String, Location> lastLocations = new HashMap<>(); // by lower-cased name

    public static AuthMeApi getInstance() {
        return instance;
    }

    public boolean isAuthenticated(Player player) {
        return lastLocations.containsKey(player.getName().toLowerCase());
    }

    public Location getLastLocation(Player player) {
        return lastLocations.get(player.getName().toLowerCase());
    }

    // The console's login line
    public void login(String name, Location location) {
        lastLocations.put(name.toLowerCase(), location);
    }
}
