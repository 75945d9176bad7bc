package mc.authmefix.pro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs in target/test-run, where the plugin's data folder is plugins/AuthMeFixPro
class MainTest {
    static final Path DATA = Path.of("plugins/AuthMeFixPro");

    @BeforeEach
    void clean() throws Exception {
        // Created first so listFiles never returns null on a fresh run.
        Files.createDirectories(DATA);
        for (File file : DATA.toFile().listFiles()) {
            file.delete();
        }
    }

    // Starts the plugin as the start command does, feeds it console lines and gives what was printed
    static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stubs print through System.out, so swapping it captures everything this run prints.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Server server = new Server();
        // Relative to the working directory this is target/classes, whose plugin.yml names the
        // class to load.
        server.load(new File("../classes"));
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString("UTF-8");
    }

    static void told(String out, String... texts) {
        for (String text : texts) {
            assertTrue(out.contains(text), text);
        }
    }

    @Test
    void startWritesFilesAndStopSavesIpBindings() throws Exception {
        run("cmd console amfp Steve 10.0.0.5", "stop");
        told(String.join(" ", DATA.toFile().list()), "config.yml", "emberek.yml", "messages_hu.yml");
        // This exact text is the stub's block-style YAML dump of one name with its address,
        // written when stop calls onDisable.
        assertEquals("Steve: 10.0.0.5\n", Files.readString(DATA.resolve("ip.yml")));
    }

    @Test
    void unknownLanguageFallsBackToHungarian() throws Exception {
        Files.writeString(DATA.resolve("config.yml"), Files.readString(Path.of("../classes/config.yml")).replace("language: hu", "language: en"));
        // Alex holds no permissions, so amfp answers with the no-permission text, which must still
        // be Hungarian.
        told(run("join Alex 10.0.0.7", "cmd Alex amfp Steve 10.0.0.5"), "[Alex] §8[§5§l!§8] §cEhhez nincs jogosultságod!");
        assertFalse(Files.exists(DATA.resolve("messages_en.yml")));
    }

    @Test
    void secondLoginUnderAnOnlineNameIsRefused() throws Exception {
        String out = run("join Steve 10.0.0.5 AuthMeFixPro.Join", "join Admin 10.0.0.2 AuthMeFixPro.Admin.Join", "join Steve 10.0.0.9", "join steve 10.0.0.8");
        told(out, "Steve refused: §8[§5§l!§8] §fEzzel a névvel", "steve refused: §8[§5§l!§8] §fEzzel a névvel", "[Steve] §8[§5§l!§8] §fPróbált valaki", "[Admin] §8[§5§l!§8] §fIP-cím: §d/10.0.0.8");
    }

    @Test
    void authMeGuardSavesOnlyPermittedPlayers() throws Exception {
        String out = run("join Steve 10.0.0.5 AuthMeGuard.use", "join Alex 10.0.0.6", "cmd Steve AuthMeGuard", "cmd Alex AuthMeGuard");
        told(out, "[Steve] §8(§4»§8) §f§aA neved", "[Alex] §8(§4»§8) §f§cNincs jogod");
        String saved = Files.readString(DATA.resolve("emberek.yml"));
        // The UUID is what the stub Player derives from the name, and the IP keeps InetAddress's
        // leading slash.
        told(saved, "Név: Steve\n", "IP: /10.0.0.5\n", "UUID: 5627dd98-e6be-3c21-b8a8-e92344183641\n");
        assertFalse(saved.contains("Alex"));
    }

    @Test
    void savedPlayersAreCheckedOnJoin() throws Exception {
        // Each quit removes Steve from the online list, so the next join is a fresh login rather
        // than a refused second one.
        String out = run("join Steve 10.0.0.5 AuthMeGuard.use", "cmd Steve AuthMeGuard", "quit Steve",
                "join Steve 10.0.0.5 AuthMeGuard.use", "quit Steve", "join Steve 10.0.0.9 AuthMeGuard.use");
        told(out, "[Steve] §8(§4»§8) §f§eA karaktered nincs mentve", "[Steve] §8(§4»§8) §f§aÜdv újra", "[Steve] kicked: §8(§4»§8) §f§cMásik IP-címről");
    }

    @Test
    void playersStayFrozenUntilLogin() throws Exception {
        String out = run("login Lara 5 64 5", "join Lara 10.0.0.4", "join Bob 10.0.0.3");
        // 0.2 and 0.1 are Bukkit's default walk and fly speeds, so Lara, logged in before joining,
        // is set back to normal, and FixFly prints no flight lines for her.
        told(out, "[Bob] allow flight false\n[Bob] flying false\n[Bob] walk speed 0.0\n[Bob] fly speed 0.0\n[Bob] op false\n", "[Lara] walk speed 0.2\n[Lara] fly speed 0.1\n[Lara] op false\n");
        assertFalse(out.contains("[Lara] allow flight"));
    }

    @Test
    void staffAreToldTheirAddress() throws Exception {
        String out = run("join Carl 10.0.0.3 AuthMeFixPro.Staff", "join Bob 10.0.0.5", "login Dave 1 2 3", "join Dave 10.0.0.4");
        told(out, "[Carl] §8[§5»§8] §fJátékos §dCarl §fadminisztrátor IP-címe: §d/10.0.0.3", "[Carl] sound ENDERDRAGON_HIT", "[Carl] effect MOBSPAWNER_FLAMES", "[Dave] teleported to 1.0, 2.0, 3.0");
        assertFalse(out.contains("[Bob] §8[§5»"));
    }

    @Test
    void amfpLocksTheAccountToItsAddress() throws Exception {
        String out = run("cmd console amfp Steve 10.0.0.5", "join Steve 10.0.0.9", "join Steve 10.0.0.5", "cmd console amfp Steve");
        told(out, "Steve refused: §8[§5§l!§8] §cEz a fiók", "[Steve] walk speed 0.0");
        // A bare amfp returns false, so the usage from plugin.yml must be the last line printed.
        assertTrue(out.endsWith("/amfp <player> <ip>\n"));
    }

    @Test
    void updateConfigReplacesOnlyAnOldConfig() throws Exception {
        Files.writeString(DATA.resolve("config.yml"), "cfg-version: 4\n");
        run();
        Main.getInstance().updateConfig();
        assertEquals("cfg-version: 4\n", Files.readString(DATA.resolve("config.yml")));
        Files.writeString(DATA.resolve("config.yml"), "cfg-version: 3\n");
        // getConfig caches the first load, so without reloadConfig updateConfig would still see
        // version 4.
        Main.getInstance().reloadConfig();
        Main.getInstance().updateConfig();
        assertEquals(Files.readString(Path.of("../classes/config.yml")), Files.readString(DATA.resolve("config.yml")));
    }
}
