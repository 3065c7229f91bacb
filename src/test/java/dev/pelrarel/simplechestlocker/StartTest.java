/*
 * Sends /scl commands as alice and checks the version reply, the first and second-to-last help
 * lines, and the error for a bare /scl.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void loaderStartsTheModAndServerRegistersScl() {
        assertEquals("SimpleChestLocker version: 2.2.0", say(alice, "/scl version"));
        List<String> help = run(alice, "/scl help");
        assertEquals("scl | SimpleChestLocker Help:", help.get(0));
        // Counted from the end, so any help line added after the gui entry breaks this check.
        assertEquals("scl | /scl gui - Open the GUI menu", help.get(help.size() - 2));
        assertEquals("Unknown or incomplete command, see below for error", say(alice, "/scl"));
    }
}
