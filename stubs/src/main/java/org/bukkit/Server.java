// Stand-in for the Minecraft server (Bukkit's Server), played from console lines.
package org.bukkit;

import fr.xephi.authme.api.v3.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.*;
import org.yaml.snakeyaml.*;

public class Server {
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>(); // by lower-cased name
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        do {
            line = in.readLine();
        } while (server.handle(line == null ? "stop" : line));
    }

    // Loads a plugin jar or classes folder and enables it
    public void load(File jar) throws Exception {
        Bukkit.server = this;
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
    }

    // One console line (see README); false after stop
    public boolean handle(String line) throws IOException {
        String[] w = line.trim().split(" ");
        switch (w[0]) {
            case "join":
                // Pre-login runs synchronously on the calling thread here, unlike Bukkit, which
                // fires AsyncPlayerPreLoginEvent off the main thread.
                AsyncPlayerPreLoginEvent preLogin = new AsyncPlayerPreLoginEvent(w[1], InetAddress.getByName(w[2]));
                pluginManager.callEvent(preLogin);
                if (preLogin.getResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
                    System.out.println(w[1] + " refused: " + preLogin.getKickMessage());
                } else {
                    Player player = new Player(w[1], preLogin.getAddress(), w.length > 3 ? w[3] : "");
                    players.put(w[1].toLowerCase(), player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                break;
            case "login":
                AuthMeApi.getInstance().login(w[1], new Location(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                break;
            case "quit":
                // No PlayerQuitEvent is fired here, unlike Bukkit, which fires one whenever a
                // player leaves.
                players.remove(w[1].toLowerCase());
                break;
            case "cmd":
                plugin.getCommand(w[2]).execute(w[1].equals("console") ? console : getPlayerExact(w[1]), Arrays.copyOfRange(w, 3, w.length));
                break;
            case "stop":
                plugin.onDisable();
                return false;
            default:
                System.out.println("Unknown console line: " + line);
        }
        return true;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // A live view: a player removed from it has left the server
    public Collection<Player> getOnlinePlayers() {
        // Removal works on this view, unlike Bukkit's unmodifiable one; Player.kickPlayer depends
        // on it.
        return players.values();
    }

    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }
}
