package mc.authmefix.pro;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class EventListener implements Listener {
    private final Main plugin;

    public EventListener(Main plugin) {
        this.plugin = plugin;
    }

    // Refuse a login from another address than the one /amfp bound the account to
    @EventHandler
    public void onPreLogin(AsyncPlayerPreLoginEvent e) {
        String bound = plugin.ip.getString(e.getName());
        if (bound != null && !bound.equals(e.getAddress().getHostAddress())) {
            e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, plugin.doesntmatch);
        }
    }
}
