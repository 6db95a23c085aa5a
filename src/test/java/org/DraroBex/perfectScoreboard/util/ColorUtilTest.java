package org.DraroBex.perfectScoreboard.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorUtilTest {

    @Test
    void translatesAmpersandAndHexCodesAndKeepsInvalidHex() {
        assertEquals("§aHi §x§f§f§8§8§0§0x", ColorUtil.colorize("&aHi &#ff8800x"));
        assertEquals("§c&#GG0000", ColorUtil.format("&c&#GG0000"));
        assertEquals("", ColorUtil.format(null));
    }

    @Test
    void rainbowFormsColourSegmentsAndShiftWithTheTick() {
        // Three characters fill segments 2, 4 and 6 of the seven palette colours.
        assertEquals("§ea§bb§dc", ColorUtil.format("  Rainbow:abc", 0));
        assertEquals("§aa§9b§cc", ColorUtil.format("rainbow:abc", 1));
        assertEquals("§ea§bb§dc", ColorUtil.format("<RAINBOW>abc</rainbow>weg", 0));
        // Rainbow text keeps its '&' untranslated, and the closing tag is optional.
        assertEquals("§ea§b&§db", ColorUtil.format("<rainbow>a&b", 0));
    }
}
