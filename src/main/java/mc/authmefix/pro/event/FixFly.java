/*
 * Checks each joining player against the AuthMe API, fetched once when the listener is built, and
 * for a player not yet logged in switches off both the right to fly and any flight under way.
 */
package mc.authmefix.pro.event;

import fr.xephi.authme.api.v3.AuthMeApi;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FixFly implements Listener {
    AuthMeApi auth = AuthMeApi.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Unauthenticated players may not fly until AuthMe has logged them in.
        if (!auth.isAuthenticated(p)) {
            p.setAllowFlight(false);
            p.setFlying(false);
        }
    }
}
