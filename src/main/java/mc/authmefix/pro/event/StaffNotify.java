/*
 * On each join, StaffNotify handles players in two ways. A player who is not yet logged in through
 * AuthMe, who holds the permission named in StaffJoinPerm and whose config has Ország set to hu,
 * is shown their own address, a sound and a flame effect. A player who is already authenticated is
 * teleported to the last location AuthMe recorded, provided GoLastLocation reads as "true". The
 * handler relies on Main.getInstance having been set before this listener was registered.
 */
package mc.authmefix.pro.event;

import fr.xephi.authme.api.v3.AuthMeApi;

import java.util.Objects;

import mc.authmefix.pro.Main;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class StaffNotify implements Listener {
    AuthMeApi auth = AuthMeApi.getInstance();

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        Location loc = e.getPlayer().getLocation();
        if(!auth.isAuthenticated(e.getPlayer())) {
            // requireNonNull throws if StaffJoinPerm is missing from the config, which ends the
            // handler for that join.
            if (p.hasPermission(Objects.requireNonNull(Main.getInstance().getConfig().getString("StaffJoinPerm")))) {
                if(Objects.equals(Main.getInstance().getConfig().getString("Ország"), "hu")) {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&5»&8] &fJátékos &d" + e.getPlayer().getName() + " &fadminisztrátor IP-címe: &d" + e.getPlayer().getAddress()));
                    p.playSound(p.getLocation(), Sound.ENDERDRAGON_HIT, 50, 50); // 50 = volume, 50 = pitch
                    // Location.add changes loc in place, centring the effect on the block and one
                    // block above the player's feet.
                    p.playEffect(loc.add(.5, 1, .5), Effect.MOBSPAWNER_FLAMES, 1);
                }
            }
        } else {
            if(Objects.equals(Main.getInstance().getConfig().getString("GoLastLocation"), "true")) {
                p.teleport(auth.getLastLocation(e.getPlayer()));
            }
        }
    }
}
