/*
 * Main is the plugin's entry class. On enable it registers its own handlers and three listeners,
 * loads the player store emberek.yml and the configured language file, and binds the amfp command
 * executor. Pre-login handlers refuse a connection whose name matches a player who is already
 * online. The AuthMeGuard command writes the sender's name, IP and UUID into the player store. On
 * a later join, onjoin compares those stored values with the player's current ones and kicks the
 * player on a mismatch. setupPlayer has to run before any join handler calls getPlayers, because
 * playercfg is null until then.
 */
package mc.authmefix.pro;

import java.io.File;
import java.io.IOException;

import mc.authmefix.pro.event.FixFly;
import mc.authmefix.pro.event.FixJoin;
import mc.authmefix.pro.event.StaffNotify;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin implements Listener {
    ConsoleCommandSender console = getServer().getConsoleSender();

    // Basics
    private static Main instance = null; // Static instance for API
    public static Main getInstance() { // Static method for API to return instance
        return instance;
    }
    /**
     * The path is relative to the server's working directory, not to getDataFolder. The file is
     * loaded when the plugin object is constructed and written back in onDisable.
     */
    public File ipFile = new File("plugins/AuthMeFixPro", "ip.yml");
    public FileConfiguration ip = YamlConfiguration.loadConfiguration(ipFile);

    // Default Settings
    public File messagesFile; //Translatable message file
    public FileConfiguration messages; //Translatable message file
    public FileConfiguration config; //Config file
    public String languageFileName;
    /**
     * Holds the AccountKick text with & codes already converted. It is set each time
     * createDefaultFiles loads a language file.
     */
    public String doesntmatch;

    // player
    public FileConfiguration playercfg;
    /**
     * Entries live under Játékos.AuthMeFixPro.<uuid>, with the keys Név, IP and UUID.
     */
    public File playersfile;

    public static Main plugin;

    @Override
    public void onEnable() {
        Bukkit.getServer().getLogger().info("AuthMeFixPro sikeresen elindult!");
        console.sendMessage("§c--+----------[ §5§lAuthMeFixPro §c]----------+--");
        console.sendMessage("§dFile: §fAuthMeFixPro");
        console.sendMessage("§dVersion: §f4.0");
        console.sendMessage("§dAuthor: §fExampleAuthor");
        console.sendMessage("§dMain: §fmc.authmefix.pro.Main");
        console.sendMessage("§dDiscord: §fhttps://discord.example/invite");
        console.sendMessage("");
        console.sendMessage("§5§lKészítette: §e§oAuthor One, Author Two, ExampleAuthor");
        console.sendMessage("§c--+----------[ §5§lAuthMeFixPro §c]----------+--");

        // Registers this class's own handlers: OnJoinFirst, onPreLogin and onjoin.
        getServer().getPluginManager().registerEvents(this,this);
        // Assigned before StaffNotify is registered, so its join handler never sees a null
        // instance.
        instance = this;

        // create config file
        this.saveDefaultConfig();

        // Events
        getServer().getPluginManager().registerEvents(new FixFly(), this);
        getServer().getPluginManager().registerEvents(new FixJoin(), this); //Freezes players until they are authenticated
        getServer().getPluginManager().registerEvents(new StaffNotify(), this); //AdminNotify

        // Loads playercfg before any player can join, because onjoin and onCommand read it without
        // a null check.
        setupPlayer();

        this.saveDefaultConfig();

        // A language value of en gives messages_en.yml. It must be set before createDefaultFiles,
        // which builds the file path from it.
        languageFileName = "messages_" + this.getConfig().getString("language") + ".yml";
        createDefaultFiles(); // Creates translatable messages config file
        registerListener(); // Operation listener

    }


    @Override
    public void onDisable() {
        Bukkit.getServer().getLogger().info("AuthMeFixPro sikeresen leállt!");
        console.sendMessage("§c--+----------[ §5§lAuthMeFixPro §c]----------+--");
        console.sendMessage("§dFile: §fAuthMeFixPro");
        console.sendMessage("§dVersion: §f4.0");
        console.sendMessage("§dAuthor: §fExampleAuthor");
        console.sendMessage("§dMain: §fmc.authmefix.pro.Main");
        console.sendMessage("§dDiscord: §fhttps://discord.example/invite");
        console.sendMessage("");
        console.sendMessage("§5§lKészítette: §e§oAuthor One, Author Two, ExampleAuthor");
        console.sendMessage("§c--+----------[ §5§lAuthMeFixPro §c]----------+--");

        // create config file
        this.saveDefaultConfig();

        try {
            // An IOException here only prints a stack trace, and shutdown carries on.
            ip.save(ipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Config
    public void createDefaultFiles(){

        saveDefaultConfig();

        //Language
        messagesFile = new File(this.getDataFolder(), languageFileName); // message file of the configured language
        try{
            // The bundled copy is written only when the file is missing, so a language file edited
            // on disk is kept.
            if (!messagesFile.exists()) { // used when file doesn't exist
                // saveResource throws IllegalArgumentException when the jar has no resource with
                // this name, which sends control to the catch below.
                this.saveResource(languageFileName, true);
            }
            messages = YamlConfiguration.loadConfiguration(messagesFile);
            doesntmatch = repl(messages.getString("AccountKick"));
            // The executor receives the NoPerm text at this point, so later edits to the language
            // file do not reach it until this method runs again.
            this.getCommand("amfp").setExecutor(new AccountAuthMeFixProCommand(this, repl(messages.getString("NoPerm"))));
        }
        catch (IllegalArgumentException e){
            getLogger().info("Hiba: Nincs " + languageFileName + " fordítási file. Alapértelmezett fordítási file használata messages_hu.yml.");
            // Falls back to the Hungarian file and runs the whole method again with that name.
            languageFileName = "messages_hu.yml";
            createDefaultFiles(); // Creates translatable messages config file
        }
    }

    public void updateConfig() {
        // getInt returns 0 for a missing key, so a config with no cfg-version is also replaced by
        // the bundled config.yml. reloadConfig makes getConfig return the new contents.
        if (this.getConfig().getInt("cfg-version") != 4) {
            this.saveResource("config.yml", true);
            this.reloadConfig();
        }
    }

    public void registerListener(){ //Registers Bukkit events
        getServer().getPluginManager().registerEvents(new EventListener(this), this);
    }

    public String repl(String r) {
        // The input must not be null, because the replace call needs an object. For example,
        // "&5Hi" becomes "§5Hi".
        return r.replace("&", "§");
    }

    // Refuse a second login with the name of a player who is already online

    @EventHandler
    public void OnJoinFirst(AsyncPlayerPreLoginEvent e) {
            // getPlayerExact matches the whole name, ignoring case. It returns null when nobody
            // with that name is online, and the login is then left alone.
            Player player = Bukkit.getServer().getPlayerExact(e.getName());

            if (player == null) {
                return;
            }

            if (player.isOnline()) {
                e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, "&8[&5&l!&8] &fJátszik most az azonos felhasználónévvel rendelkező ember, próbálkozzon máskor!");
                // Only an online player holding AuthMeFixPro.Join is told about the attempt. Only
                // then are holders of AuthMeFixPro.Admin.Join sent the connecting address and the
                // name.
                if (player.hasPermission("AuthMeFixPro.Join")) {
                    player.sendMessage("§8[§5§l!§8] §fPróbált valaki csatlakozni azzonos felhasználónévvel, mint te!");
                    for(Player p : Bukkit.getServer().getOnlinePlayers()){
                        if(p.hasPermission("AuthMeFixPro.Admin.Join"))
                            p.sendMessage("§8[§5§l!§8] §fIP-cím: §d" + e.getAddress() + " §8| §fKarakter: §d" + player.getName() + " §8| §fPróbáltak feltörni online embereket!");
                    }
                }
            }
        }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPreLogin(final AsyncPlayerPreLoginEvent event) {
        // Runs at HIGHEST priority, after OnJoinFirst at the default priority, so this disallow
        // replaces the earlier kick text with the configured Kick message.
        Player player = Bukkit.getServer().getPlayerExact(event.getName().toLowerCase());
        if (player == null) {
            return;
        }

        if (player.isOnline()) {
            // Refuse the login while a player with this name is online.
            event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, getConfig().getString("Kick"));
        }
    }

    // player
    @EventHandler
    public void setupPlayer(){
        // A new empty file is created when it is missing. If creation fails, only a stack trace is
        // printed, and loadConfiguration then yields an empty configuration.
        playersfile = new File(getDataFolder(), "emberek.yml");
        if(!playersfile.exists()){
            try {
                playersfile.createNewFile();
            } catch (IOException e){
                e.printStackTrace();
            }

        }
        playercfg = YamlConfiguration.loadConfiguration(playersfile);

    }
    public FileConfiguration getPlayers(){
        return playercfg;
    }
    public void savePlayers(){
        try {
            playercfg.save(playersfile);
        } catch (Exception e){

        }
    }
    public void reloadPlayers(){
        // Replaces the in-memory data with the disk contents, so changes not yet passed to
        // savePlayers are lost.
        playercfg = YamlConfiguration.loadConfiguration(playersfile);
    }

    @EventHandler
    public void onjoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        getServer().getConsoleSender().sendMessage(p.getAddress().getAddress().toString());
        getServer().getConsoleSender().sendMessage(getPlayers().getString("Játékos.AuthMeFixPro." + p.getUniqueId() + ".IP"));
        // Players without AuthMeGuard.use skip every check and are neither kicked nor messaged.
        if(p.hasPermission("AuthMeGuard.use")){
            if(getPlayers().contains("Játékos.AuthMeFixPro." + p.getUniqueId())){
                if(getPlayers().getString("Játékos.AuthMeFixPro." + p.getUniqueId() + ".IP").equals(p.getAddress().getAddress().toString())){
                    // The entry is keyed by this same UUID, so this check fails only if the stored
                    // UUID value differs from its own key.
                    if(getPlayers().getString("Játékos.AuthMeFixPro." + p.getUniqueId() + ".UUID").equals(p.getUniqueId().toString())){
                        p.sendMessage("§8(§4»§8) §f" + this.getConfig().getString("Csatlakozóüzenet").replace('&','§'));
                    } else {
                        p.kickPlayer("§8(§4»§8) §f" + this.getConfig().getString("Tiltás.Indok").replace('&','§'));
                    }
                } else {
                    p.kickPlayer("§8(§4»§8) §f" + this.getConfig().getString("Tiltás.Indok").replace('&','§'));
                }

            } else {
                // A player with no saved entry is only messaged and is not kicked.
                p.sendMessage("§8(§4»§8) §f" + this.getConfig().getString("KarakterNincsMentve").replace('&','§'));
            }
        }
    }

    // Saves the player's name, IP and UUID
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // A console sender becomes null and falls through to return false.
        Player p = (sender instanceof Player) ? (Player) sender : null;
        if( (p != null) && (cmd.getName().equalsIgnoreCase("AuthMeGuard")) )
        {
            if(p.hasPermission("AuthMeGuard.use")){
                // All three values are written under the sender's UUID and saved at once. Running
                // the command again overwrites the stored IP with the current one.
                getPlayers().set("Játékos.AuthMeFixPro." + p.getUniqueId() + ".Név", p.getName());
                getPlayers().set("Játékos.AuthMeFixPro." + p.getUniqueId() + ".IP", p.getAddress().getAddress().toString());
                getPlayers().set("Játékos.AuthMeFixPro." + p.getUniqueId() + ".UUID", p.getUniqueId().toString());
                savePlayers();
                p.sendMessage("§8(§4»§8) §f" + this.getConfig().getString("Mentve").replace('&','§'));
                return true;
            } else {
                p.sendMessage("§8(§4»§8) §f" + this.getConfig().getString("Permission").replace('&','§'));
            }
        }

        // Returning false makes Bukkit also send the command's usage text; only a save returns true.
        return false;
    }
}
