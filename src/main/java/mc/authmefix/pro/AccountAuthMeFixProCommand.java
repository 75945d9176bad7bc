/*
 * Ties an account name to an address for the admin command: a sender without AuthMeFixPro.Admin
 * gets the no-permission text, any argument count other than two returns false so the usage is
 * shown, and otherwise the pair goes into plugin.ip.
 */
package mc.authmefix.pro;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AccountAuthMeFixProCommand implements CommandExecutor {
    private final Main plugin;
    private final String noPerm;

    public AccountAuthMeFixProCommand(Main plugin, String noPerm) {
        this.plugin = plugin;
        this.noPerm = noPerm;
    }

    // /amfp <player> <ip>: binds the account to the address; onDisable saves it to ip.yml
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("AuthMeFixPro.Admin")) {
            sender.sendMessage(noPerm);
            return true;
        }
        if (args.length != 2) {
            return false;
        }
        // The key is the name exactly as typed, and setting it again replaces the earlier address.
        plugin.ip.set(args[0], args[1]);
        sender.sendMessage("§8[§5§l!§8] §fA(z) §d" + args[0] + " §ffiók a(z) §d" + args[1] + " §fIP-címhez kötve.");
        return true;
    }
}
