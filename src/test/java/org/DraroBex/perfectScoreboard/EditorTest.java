package org.DraroBex.perfectScoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The profile menu, the editor's clicks and the chat input, as an operator uses them in game. */
class EditorTest extends ServerTestBase {
    /**
     * The three template lines in their stored order, used to state the expected lines briefly.
     */
    private static final String SP = "&7Spieler: &f%player%";
    private static final String ON = "&7Online: &f%online%/%max%";
    private static final String WE = "&7Welt: &f%world%";

    /** Steve, an operator in a world mapped to "lobby", opens the editor of "lobby" (slot 1 of the menu). */
    private String openLobbyEditor() {
        // Mapping Steve's world to lobby makes his sidebar show lobby, so edits to lobby show on
        // his board.
        run("join Steve", "op Steve", "psb profile create lobby", "psb world set world lobby", "as Steve psb gui");
        return run("click Steve 1", "inv Steve");
    }

    @Test
    void profileMenuOpensTheEditorOfTheClickedProfileAndCloses() {
        // The console has no inventory, so the menu is refused.
        assertTrue(run("psb gui").contains("Nur Spieler koennen das GUI oeffnen."));
        run("join Steve", "op Steve", "psb profile create lobby");
        String menu = run("as Steve psb gui", "inv Steve");
        assertTrue(menu.startsWith("Scoreboard Profile\n0 BOOK default | Default Profil | Klicken zum Bearbeiten\n"
                + "1 BOOK lobby | Profil | Klicken zum Bearbeiten\n26 BARRIER Schliessen\n"));
        // A profile deleted after the menu was drawn is refused.
        assertTrue(run("psb profile delete lobby", "click Steve 1").contains("[Steve] Profil nicht gefunden."));
        // Slot 0 holds the default profile, whose editor opens with the info item in slot 0.
        assertTrue(run("click Steve 0", "inv Steve").contains("Scoreboard Editor\n0 EMERALD Info"));
        // Slot 26 closes the menu.
        assertTrue(run("as Steve psb gui", "click Steve 26", "inv Steve").contains("Steve has no inventory open"));
    }

    @Test
    void editorClicksChangeTheLinesReopenAndRedrawTheBoards() throws Exception {
        assertTrue(openLobbyEditor().contains("| Profil: lobby |"));
        run("click Steve 9 middle");
        assertEquals(List.of(SP, SP, ON, WE), lines("lobby"));
        run("click Steve 11 shift_left");
        assertEquals(List.of(SP, ON, SP, WE), lines("lobby"));
        run("click Steve 9 shift_right");
        assertEquals(List.of(ON, SP, SP, WE), lines("lobby"));
        String reopened = run("click Steve 10 right", "inv Steve");
        assertEquals(List.of(ON, SP, WE), lines("lobby"));
        // The lore shows the line without its colour codes.
        assertTrue(reopened.contains("9 PAPER Zeile 1 | Aktuell: | Online: %online%/%max% |"));
        // With one player online the online line renders as 1/20.
        assertTrue(run("board Steve").contains("&a&lPerfectScoreboard\n&7Online: &f1/20"));
        run("click Steve 49");
        assertEquals(List.of(), lines("lobby"));
        // A cleared profile shows the title alone.
        assertEquals("&a&lPerfectScoreboard\n", run("board Steve"));
        // The reload slot re-reads config.yml, so the lowered max-lines disables slots from the 6th line on.
        editConfig("max-lines: 15", "max-lines: 5");
        assertTrue(run("click Steve 50", "inv Steve").contains("14 GRAY_STAINED_GLASS_PANE Deaktiviert | Max Lines: 5"));
        assertTrue(run("click Steve 20").contains("[Steve] Diese Zeile ist deaktiviert. Max Lines: 5"));
        assertTrue(run("click Steve 53", "inv Steve").contains("Steve has no inventory open"));
    }

    @Test
    void chatInputSetsTitleAndLineOfTheEditedProfileWithoutBroadcast() throws Exception {
        openLobbyEditor();
        // The title prompt closes the inventory while it waits for chat.
        String asked = run("click Steve 4", "inv Steve");
        assertTrue(asked.contains("[Steve] Titel eingeben (Chat)."));
        assertTrue(asked.contains("Steve has no inventory open"));
        String set = run("chat Steve &bLobby", "inv Steve");
        // The pending input consumes the chat message, so it is not shown to others.
        assertFalse(set.contains("<Steve>"));
        // After the title is set the editor opens again.
        assertTrue(set.contains("[Steve] Titel gesetzt.\nScoreboard Editor\n"));
        assertTrue(set.contains("| Profil: lobby |"));
        assertEquals("&bLobby", config().getString("scoreboard.profiles.lobby.title"));
        assertTrue(run("board Steve").startsWith("&bLobby\n"));
        // A line index past the stored lines is padded with blank lines.
        run("click Steve 13", "chat Steve Fuenf");
        assertEquals(List.of(SP, ON, WE, "", "Fuenf"), lines("lobby"));
        // Without a pending input, chat is shown as usual.
        assertTrue(run("chat Steve hallo").contains("<Steve> hallo"));
    }

    @Test
    void cancelSavesNothingAndReopensTheEditedProfile() throws Exception {
        openLobbyEditor();
        // Typing CANCEL ends the pending line input.
        String cancelled = run("click Steve 9", "chat Steve CANCEL", "inv Steve");
        assertTrue(cancelled.contains("[Steve] Abgebrochen."));
        assertTrue(cancelled.contains("| Profil: lobby |"));
        assertEquals(List.of(SP, ON, WE), lines("lobby"));
        // The reopened editor still edits lobby, the profile it shows.
        run("click Steve 9 right");
        assertEquals(List.of(ON, WE), lines("lobby"));
    }

    @Test
    void movesAtTheEndsAndDuplicatesAtTheLimitChangeNothing() throws Exception {
        openLobbyEditor();
        // Moving the first line up, the last line down or removing a line that does not exist all
        // leave the lines as they were.
        run("click Steve 9 shift_left", "click Steve 11 shift_right", "click Steve 12 right");
        assertEquals(List.of(SP, ON, WE), lines("lobby"));
        assertTrue(run("click Steve 12 middle").contains("[Steve] Maximal 15 Zeilen erlaubt."));
        editConfig("max-lines: 15", "max-lines: 3");
        assertTrue(run("click Steve 50", "click Steve 9 middle").contains("[Steve] Maximal 3 Zeilen erlaubt."));
        assertEquals(List.of(SP, ON, WE), lines("lobby"));
    }
}
