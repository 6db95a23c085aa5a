/*
 * Drives the plug-in with console lines on a freshly started server and checks both the printed
 * replies and config.yml as read back from disk. Each test starts from the written default config:
 * profile "default", a max-lines of 15 and the three template lines for player, online count and
 * world. Replies are matched in German, as the plug-in sends them. Commands that take an optional
 * profile treat their first word as a profile only when such a profile exists.
 */
package org.DraroBex.perfectScoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

/** The /psb command and the config rules it rests on, sent from the console or a player. */
class CommandTest extends ServerTestBase {

    @Test
    void enableWritesDefaultConfigRegistersCommandAndListenersAndAppliesBoards() throws Exception {
        // Enabling the plug-in has already written config.yml, so this value is read from the file
        // on disk.
        assertEquals("default", config().getString("scoreboard.default-profile"));
        assertTrue(run("join Steve", "board Steve").contains("&7Spieler: &fSteve"));
        // A player online at enable time gets a board without a join event.
        server.stop();
        // A second server over the same folder reuses the config written by the first, and it
        // becomes the one the static Bukkit calls reach.
        server = new Server(dir.toFile(), printStream);
        // Alex joins before start, so no plug-in listener sees this join; the board checked below
        // must come from enable itself.
        server.handle("join Alex");
        server.start();
        assertTrue(run("board Alex").startsWith("&a&lPerfectScoreboard\n&7Spieler: &fAlex"));
        assertTrue(run("psb profile list").contains("Profile: default"));
    }

    @Test
    void helpUnknownSubcommandAndPermission() {
        // A bare /psb prints the help, which lists the optional profile before the index.
        assertTrue(run("psb").contains("/psb setline [profil] <index> <text>"));
        // The leading slash is dropped from the command name, and an unknown subcommand falls back
        // to the help.
        assertTrue(run("/psb foo").startsWith("PerfectScoreboard Commands:"));
        // Alex is not an operator, so the reply is the refusal, sent to Alex, and no help follows.
        String denied = run("join Alex", "as Alex psb");
        assertTrue(denied.contains("[Alex] Keine Rechte."));
        assertFalse(denied.contains("Commands"));
        // The same line passes once Alex is an operator.
        assertTrue(run("op Alex", "as Alex psb").contains("[Alex] PerfectScoreboard Commands:"));
    }

    @Test
    void reloadRereadsConfigAndRedrawsBoards() throws Exception {
        run("join Steve");
        assertTrue(run("board Steve").startsWith("&a&lPerfectScoreboard"));
        // The new title is only on disk until the reload below reads it.
        editConfig("&a&lPerfectScoreboard", "&bVon Hand");
        assertTrue(run("psb reload").contains("Config neu geladen."));
        // The reload redraws Steve's board without a new join.
        assertTrue(run("board Steve").startsWith("&bVon Hand"));
    }

    @Test
    void setTitleWithAndWithoutProfile() throws Exception {
        // With no profile named, all remaining words form the title of the default profile.
        assertTrue(run("psb settitle &aHallo Welt").contains("Titel gesetzt."));
        assertEquals("&aHallo Welt", config().getString("scoreboard.profiles.default.title"));
        // "lobby" is taken as a profile only once it exists; before that it is part of the text.
        run("psb settitle lobby Welcome");
        assertEquals("lobby Welcome", config().getString("scoreboard.profiles.default.title"));
        run("psb profile create lobby", "psb settitle lobby Welcome");
        assertEquals("Welcome", config().getString("scoreboard.profiles.lobby.title"));
        // A profile name with no text after it gives the usage line.
        assertTrue(run("psb settitle lobby").contains("Benutzung: /psb settitle [profil] <text>"));
    }

    @Test
    void setLineIntoNewProfileCopiesTheTemplate() throws Exception {
        // A new profile starts with the three template lines, and index 2 replaces the middle one.
        assertTrue(run("psb profile create lobby", "psb setline lobby 2 Hi").contains("Zeile gesetzt."));
        assertEquals(List.of("&7Spieler: &f%player%", "Hi", "&7Welt: &f%world%"), lines("lobby"));
    }

    @Test
    void setLinePadsPastTheEndAndTrimsTrailingBlanks() throws Exception {
        run("psb setline 5 Fuenf");
        assertEquals(List.of("&7Spieler: &f%player%", "&7Online: &f%online%/%max%", "&7Welt: &f%world%", "", "Fuenf"),
                lines("default"));
        // "psb setline 5  " sets line 5 to a single blank, which normalisation trims away with the padding.
        run("psb setline 5  ");
        assertEquals(3, lines("default").size());
        // Lowering max-lines truncates the stored lines at the next change.
        editConfig("max-lines: 15", "max-lines: 2");
        run("psb reload", "psb setline 1 Eins");
        assertEquals(List.of("Eins", "&7Online: &f%online%/%max%"), lines("default"));
    }

    @Test
    void indexBoundsOfSetLineRemoveLineAndAddLine() throws Exception {
        // Valid indexes run from 1 to max-lines, here 15.
        assertTrue(run("psb setline 0 x").contains("Index muss zwischen 1 und 15 liegen."));
        assertTrue(run("psb setline 16 x").contains("Index muss zwischen 1 und 15 liegen."));
        // A non-number gets the same range message as an out-of-range index.
        assertTrue(run("psb removeline abc").contains("Index muss zwischen 1 und 15 liegen."));
        // Index 4 is in range but past the three stored lines.
        assertTrue(run("psb removeline 4").contains("Zeile existiert nicht."));
        assertTrue(run("psb setline 3").contains("Benutzung: /psb setline [profil] <index> <text>"));
        // None of the refused commands stored lines for the default profile.
        assertNull(config().getString("scoreboard.profiles.default.lines"));
        editConfig("max-lines: 15", "max-lines: 3");
        assertTrue(run("psb reload", "psb addline Vier").contains("Maximal 3 Zeilen erlaubt."));
    }

    @Test
    void addLineAppends() throws Exception {
        // All words after the profile name form the one appended line.
        assertTrue(run("psb profile create lobby", "psb addline lobby Zwei Worte").contains("Zeile hinzugefuegt."));
        assertEquals(List.of("&7Spieler: &f%player%", "&7Online: &f%online%/%max%", "&7Welt: &f%world%", "Zwei Worte"),
                lines("lobby"));
    }

    @Test
    void removeLineRemovesByOneBasedIndex() throws Exception {
        // Index 1 names the first line, so the player line goes.
        assertTrue(run("psb profile create lobby", "psb removeline lobby 1").contains("Zeile entfernt."));
        assertEquals(List.of("&7Online: &f%online%/%max%", "&7Welt: &f%world%"), lines("lobby"));
    }

    @Test
    void clearEmptiesAProfileWhileDefaultFallsBackToTopLevelLines() throws Exception {
        // A cleared profile keeps an empty list, not the template.
        assertTrue(run("psb profile create lobby", "psb clear lobby").contains("Alle Zeilen entfernt."));
        assertEquals(List.of(), lines("lobby"));
        // The default profile's lines fall back to the top-level lines once cleared.
        run("psb setline 1 Eigene", "psb clear");
        assertEquals(List.of(), lines("default"));
        // Steve's board still shows the template's player line, not the cleared list.
        assertTrue(run("join Steve", "board Steve").contains("&7Spieler: &fSteve"));
    }

    @Test
    void profileListCreateSetDefaultDelete() throws Exception {
        assertTrue(run("psb profile create lobby").contains("Profil erstellt: lobby"));
        // Creating a name that exists changes nothing and reports it.
        assertTrue(run("psb profile create lobby").contains("Profil existiert bereits."));
        assertTrue(run("psb profile setdefault nix").contains("Profil nicht gefunden."));
        assertTrue(run("psb profile setdefault lobby").contains("Default-Profil gesetzt: lobby"));
        assertEquals("lobby", config().getString("scoreboard.default-profile"));
        assertTrue(run("psb profile list").contains("Profile: default, lobby"));
        // Deleting the default profile, in any case, points the default back at "default".
        assertTrue(run("psb profile delete LOBBY").contains("Profil nicht gefunden."));
        assertTrue(run("psb profile delete lobby").contains("Profil geloescht: lobby"));
        assertEquals("default", config().getString("scoreboard.default-profile"));
        // "profile" without a subcommand prints the profile usage.
        assertTrue(run("psb profile").contains("/psb profile create <name>"));
    }

    @Test
    void worldSetListClear() throws Exception {
        assertTrue(run("psb world list").contains("Keine Welt-Zuordnungen."));
        // Setting a world to a profile that does not exist is refused.
        assertTrue(run("psb world set world_nether lobby").contains("Profil nicht gefunden."));
        run("psb profile create lobby");
        assertTrue(run("psb world set world_nether lobby").contains("Welt gesetzt: world_nether -> lobby"));
        // "none" needs no profile, is accepted in any case and is stored as typed.
        run("psb world set world_the_end None");
        assertEquals("None", config().getString("scoreboard.world-profiles.world_the_end"));
        // Mappings are listed in the order they were set.
        assertTrue(run("psb world list").contains("world_nether -> lobby\nworld_the_end -> None"));
        assertTrue(run("psb world clear world_nether").contains("Welt-Zuordnung geloescht: world_nether"));
        assertNull(config().getString("scoreboard.world-profiles.world_nether"));
        assertTrue(run("psb world set world_nether").contains("Benutzung: /psb world set <welt> <profil|none>"));
    }

    @Test
    void tabCompletion() {
        run("psb profile create lobby");
        // Subcommands are matched by prefix regardless of case.
        assertEquals("settitle setline\n", run("complete psb SE"));
        // The trailing space leaves an empty last argument, which matches every profile name.
        assertEquals("default lobby\n", run("complete psb profile delete "));
        assertEquals("lobby\n", run("complete psb addline l"));
        // Only the indexes 1 to 15 that start with "1" are offered.
        assertEquals("1 10 11 12 13 14 15\n", run("complete psb setline 1"));
        // World targets offer every profile plus "none".
        assertEquals("default lobby none\n", run("complete psb world set world_nether "));
        // A new profile name has nothing to suggest.
        assertEquals("(no completions)\n", run("complete psb profile create "));
    }
}
