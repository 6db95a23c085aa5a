// Stand-in for the game server: loads each plugin.yml on the class path, runs 20 ticks a second and takes
// console lines from standard input, one each tick. It is the host's part only, not a game.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** The plug-ins' data folders lie under root/plugins. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * Fixed at 20 here, where a real server returns its configured player limit; the tests' "1/20"
     * and "2/20" rest on this.
     */
    public int getMaxPlayers() {
        return 20;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public void print(String message) {
        out.println(ChatColor.stripColor(message));
    }

    /** Loads every plugin.yml on the class path: creates its main class, declares its commands and enables it. */
    public void start() throws Exception {
        // Plug-ins come from plugin.yml resources on the class path rather than from jar files in
        // a plugins folder, and only name, main and commands are read from each before it is
        // enabled at once.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL url : java.util.Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            String name = String.valueOf(description.get("name"));
            JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                    .getDeclaredConstructor().newInstance();
            plugin.init(this, new File(root, "plugins/" + name));
            if (description.get("commands") instanceof Map<?, ?> declared) {
                for (Object command : declared.keySet()) {
                    commands.put(command.toString().toLowerCase(), new PluginCommand(plugin));
                }
            }
            plugins.add(plugin);
            plugin.onEnable();
            print("Enabled " + name);
        }
    }

    /**
     * Only onDisable is called here, whereas a real server also cancels a disabled plug-in's
     * scheduled tasks and unregisters its listeners, so a timer keeps running unless the plug-in
     * cancels it itself.
     */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        print("Server stopped");
    }

    public void tick() {
        scheduler.tick();
    }

    /** Runs one console line; returns false for "stop". */
    public boolean handle(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] target = rest.split(" ", 2);
        String more = target.length > 1 ? target[1] : "";
        switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "complete" -> complete(rest);
            case "join" -> {
                Player player = new Player(this, target[0], new World(more.isBlank() ? "world" : more.trim()));
                players.put(player.getName(), player);
                print(player.getName() + " joined the game");
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            default -> {
                if (commands.containsKey(commandName(line))) {
                    dispatch(console, line);
                    return true;
                }
                Player player = players.get(target[0]);
                if (!List.of("op", "quit", "world", "as", "chat", "click", "board", "inv").contains(words[0])) {
                    print("Unknown command: " + line);
                } else if (player == null) {
                    print("No such player: " + target[0]);
                } else {
                    playerLine(words[0], player, more);
                }
            }
        }
        return true;
    }

    private void playerLine(String action, Player player, String more) {
        switch (action) {
            case "op" -> {
                player.setOp(true);
                print("Made " + player.getName() + " a server operator");
            }
            case "quit" -> {
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(player.getName());
                print(player.getName() + " left the game");
            }
            case "world" -> {
                player.setWorld(new World(more.trim()));
                pluginManager.callEvent(new PlayerChangedWorldEvent(player));
            }
            case "as" -> dispatch(player, more);
            case "chat" -> {
                // The event is fired on the calling thread, whereas a real server fires player
                // chat off the main thread.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, more);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    print("<" + player.getName() + "> " + more);
                }
            }
            case "click" -> {
                String[] click = more.trim().split(" +");
                if (player.getOpenInventory() == null) {
                    print(player.getName() + " has no inventory open");
                    return;
                }
                ClickType type = click.length > 1 ? ClickType.valueOf(click[1].toUpperCase()) : ClickType.LEFT;
                pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(),
                        Integer.parseInt(click[0]), type));
            }
            case "board" -> printBoard(player);
            default -> printInventory(player);
        }
    }

    private static String commandName(String commandLine) {
        String name = commandLine.split(" ", 2)[0];
        return (name.startsWith("/") ? name.substring(1) : name).toLowerCase();
    }

    private static String[] arguments(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        return Arrays.copyOfRange(words, 1, words.length);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        PluginCommand command = commands.get(commandName(commandLine));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, commandName(commandLine), arguments(commandLine));
    }

    private void complete(String commandLine) {
        PluginCommand command = commands.get(commandName(commandLine));
        if (command == null) {
            print("Unknown command: " + commandLine);
            return;
        }
        List<String> options = command.tabComplete(console, commandName(commandLine), arguments(commandLine));
        print(options.isEmpty() ? "(no completions)" : String.join(" ", options));
    }

    /** The sidebar as the player sees it: the title, then each line from the top, '&' shown for '§'. */
    private void printBoard(Player player) {
        Scoreboard scoreboard = player.getScoreboard();
        Objective sidebar = scoreboard == null ? null : scoreboard.getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            out.println("(no sidebar)");
            return;
        }
        out.println(sidebar.getDisplayName().replace(ChatColor.COLOR_CHAR, '&'));
        List<Score> scores = new ArrayList<>(sidebar.getScores());
        scores.sort(Comparator.comparingInt(Score::getScore).reversed());
        for (Score score : scores) {
            Team team = scoreboard.getEntryTeam(score.getEntry());
            String line = team == null ? score.getEntry() : team.getPrefix() + score.getEntry() + team.getSuffix();
            out.println(line.replace(ChatColor.COLOR_CHAR, '&'));
        }
    }

    private void printInventory(Player player) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null) {
            print(player.getName() + " has no inventory open");
            return;
        }
        print(inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                StringBuilder text = new StringBuilder(slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName());
                for (String lore : item.getItemMeta().getLore()) {
                    text.append(" | ").append(lore);
                }
                print(text.toString());
            }
        }
    }

    /** Starts the server in the working folder and runs until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                server.print("Console input failed: " + e.getMessage());
            }
            // The end of input stops the server like "stop".
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long started = System.nanoTime();
            server.tick();
            String line = lines.poll();
            if (line != null && !line.isBlank()) {
                try {
                    if (!server.handle(line.stripLeading())) {
                        break;
                    }
                } catch (RuntimeException e) {
                    server.print("Error in \"" + line + "\": " + e);
                }
            }
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
        server.stop();
    }
}
