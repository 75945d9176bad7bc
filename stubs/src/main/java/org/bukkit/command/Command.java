// Stand-in for Bukkit's Command (and PluginCommand): a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
    private final String name;
    private final String usage;
    private CommandExecutor executor;

    public Command(String name, String usage, CommandExecutor executor) {
        this.name = name;
        this.usage = usage;
        this.executor = executor;
    }

    public String getName() {
        return name;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // When the executor returns false, the sender gets the usage, if plugin.yml gives one.
    public void execute(CommandSender sender, String[] args) {
        if (!executor.onCommand(sender, this, name, args) && usage != null) {
            sender.sendMessage(usage);
        }
    }
}
