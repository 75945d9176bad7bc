package mc.authmefix.pro.event;

import fr.xephi.authme.api.v3.AuthMeApi;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FixJoin implements Listener {
    AuthMeApi auth = AuthMeApi.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // 0.2 and 0.1 are the Bukkit default speeds and 0 stops all movement, so unauthenticated
        // players stay frozen; op is removed either way.
        if (auth.isAuthenticated(p)) { // Check auth for successful account login
            p.setWalkSpeed(0.2f);
            p.setFlySpeed(0.1f);
            p.setOp(false);
        } else {
            p.setWalkSpeed(0);
            p.setFlySpeed(0);
            p.setOp(false);
        }
    }
}
