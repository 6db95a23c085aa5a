package org.DraroBex.perfectScoreboard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a fresh folder, which loads the plug-in from its plugin.yml, and
 * runs console lines on it.
 */
abstract class ServerTestBase {
    @TempDir
    Path dir;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream printStream = new PrintStream(out, true, StandardCharsets.UTF_8);
    Server server;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(dir.toFile(), printStream);
        server.start();
    }

    /** Runs each console line followed by one tick, and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
            server.tick();
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    File configFile() {
        return dir.resolve("plugins/PerfectScoreboard/config.yml").toFile();
    }

    /** The config as it is on disk. */
    FileConfiguration config() throws IOException {
        return FileConfiguration.load(configFile());
    }

    List<String> lines(String profile) throws IOException {
        return config().getStringList("scoreboard.profiles." + profile + ".lines");
    }

    /** Replaces text in config.yml on disk, as an admin would by hand. */
    void editConfig(String from, String to) throws IOException {
        String text = Files.readString(configFile().toPath());
        Files.writeString(configFile().toPath(), text.replace(from, to));
    }
}
