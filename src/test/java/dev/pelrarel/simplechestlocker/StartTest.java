package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void loaderStartsTheModAndServerRegistersScl() {
        assertEquals("SimpleChestLocker version: 2.2.0", say(alice, "/scl version"));
    }
}
