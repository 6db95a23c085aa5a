package org.DraroBex.perfectScoreboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** The sidebar each player sees, its animation, and disable. */
class SidebarTest extends ServerTestBase {

    private String board(String player) {
        return run("board " + player);
    }

    private Scoreboard scoreboardOf(String name) {
        return server.getOnlinePlayers().stream().filter(p -> p.getName().equals(name)).findFirst()
                .map(Player::getScoreboard).orElseThrow();
    }

    @Test
    void sidebarPerPlayerOnJoinWorldChangeAndQuit() {
        run("psb setline 1 &#FF8800%player% in %world%", "join Steve", "join Alex world_nether");
        ticks(10);
        assertEquals("&a&lPerfectScoreboard\n&x&F&F&8&8&0&0Steve in world&0&x&F&F&8&8&0&0\n&7Online: &f2/20&1&f\n"
                + "&7Welt: &fworld&2&f\n", board("Steve"));
        assertTrue(board("Alex").contains("Alex in world_nether"));
        run("world Steve world_nether");
        assertTrue(board("Steve").contains("&7Welt: &fworld_nether"));
        // The online count changes with the quit, so the next animation frame sends a new board.
        run("quit Alex");
        ticks(10);
        assertTrue(board("Steve").contains("&7Online: &f1/20"));
        // A rejoin is drawn again although its render is the same as before the quit.
        run("join Steve2", "quit Steve2", "join Steve2");
        assertTrue(board("Steve2").contains("Steve2 in world"));
    }

    @Test
    void boardIsSentAgainOnlyWhenTheRenderChanged() {
        run("join Steve");
        Scoreboard shown = scoreboardOf("Steve");
        run("psb settitle &a&lPerfectScoreboard");
        ticks(20);
        assertSame(shown, scoreboardOf("Steve"));
        run("psb settitle &bNeu");
        assertNotSame(shown, scoreboardOf("Steve"));
    }

    @Test
    void longLinesSplitIntoPrefixAndSuffixWithoutCuttingCodesAndCarryTheirColour() {
        String x = "x".repeat(60);
        run("psb setline 1 &c" + x + "abcdefgh", "psb setline 2 xxx" + x + "&brot",
                "psb setline 3 &#FF8800" + x, "psb addline &c" + x + "xx" + "y".repeat(70), "join Steve");
        String[] lines = board("Steve").split("\n");
        // Line 1: 64 characters in the prefix, the suffix starts with the prefix's colour.
        assertEquals("&c" + x + "ab&0&ccdefgh", lines[1]);
        // Line 2: a colour code at the cut moves whole into the suffix.
        assertEquals("xxx" + x + "&1&brot", lines[2]);
        // Line 3: the 14 characters of a hex colour stay together and carry on into the suffix.
        assertEquals("&x&F&F&8&8&0&0" + "x".repeat(50) + "&2&x&F&F&8&8&0&0" + "x".repeat(10), lines[3]);
        // Line 4: the carried colour counts toward the suffix's 64 characters.
        assertEquals("&c" + x + "xx&3&c" + "y".repeat(62), lines[4]);
    }

    @Test
    void profileChosenPerWorld() {
        run("psb profile create lobby", "psb settitle lobby Lobby", "join Steve", "join Alex world_nether");
        // No mapping at all: every world shows the default profile.
        assertTrue(board("Alex").startsWith("&a&lPerfectScoreboard"));
        run("psb world set world_nether lobby");
        assertTrue(board("Alex").startsWith("Lobby"));
        // Once a mapping exists, an unmapped world shows no sidebar, and so does "none" in any case.
        assertEquals("(no sidebar)\n", board("Steve"));
        run("psb world set world NONE", "world Alex world");
        assertEquals("(no sidebar)\n", board("Alex"));
        // A world mapped to a deleted profile shows the default profile.
        run("world Steve world_nether", "psb profile delete lobby", "psb world set world_the_end none");
        assertTrue(board("Steve").startsWith("&a&lPerfectScoreboard"));
    }

    @Test
    void rainbowShiftsEveryIntervalAndReloadRestartsTheTimerAtTheNewInterval() throws Exception {
        run("join Steve", "psb addline rainbow:Hallo Welt");
        String before = board("Steve");
        ticks(10);
        assertNotEquals(before, board("Steve"));
        editConfig("animation-interval-ticks: 10", "animation-interval-ticks: 3");
        run("psb reload");
        // Each run ends with one tick: the restarted timer first runs on the third tick.
        String first = board("Steve");
        assertEquals(first, board("Steve"));
        assertNotEquals(first, board("Steve"));
    }

    @Test
    void disableStopsTheTimerAndClearsEveryBoard() {
        run("join Steve", "join Alex", "psb addline rainbow:Hallo");
        server.stop();
        ticks(20);
        assertEquals("(no sidebar)\n", board("Steve"));
        assertEquals("(no sidebar)\n", board("Alex"));
    }
}
