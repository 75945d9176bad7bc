// Stand-in for Bukkit's AsyncPlayerPreLoginEvent: a login before the player is online.
package org.bukkit.event.player;

import java.net.InetAddress;

public class AsyncPlayerPreLoginEvent {
    /**
     * Only two of Bukkit's results exist; KICK_FULL, KICK_BANNED and KICK_WHITELIST are absent.
     */
    public enum Result {
        ALLOWED,
        KICK_OTHER
    }

    private final String name;
    private final InetAddress address;
    private Result result = Result.ALLOWED;
    private String kickMessage;

    public AsyncPlayerPreLoginEvent(String name, InetAddress address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public InetAddress getAddress() {
        return address;
    }

    public Result getResult() {
        return result;
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void disallow(Result result, String message) {
        this.result = result;
        this.kickMessage = message;
    }
}
