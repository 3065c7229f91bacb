/*
 * Checks the JSON config file. A missing file is written with defaults, and a partial file keeps
 * defaults for absent keys. Blacklist entries are trimmed and honoured by /scl lock, and empty,
 * null-valued or malformed files fall back as shown.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ConfigTest extends GameTest {
    @Test
    void defaultsAreWrittenThenTheFileIsReadBack() throws Exception {
        // startServer deleted the file and reloaded, so the file now holds the defaults: hopper
        // protection on and two sample blacklist ids.
        var json = JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
        assertTrue(json.get("protectFromHoppers").getAsBoolean());
        assertEquals("[\"example:block\",\"example:block2\"]", json.get("blockBlacklist").toString());

        // Only the piston flag and a blacklist id padded with spaces are given;
        // protectFromExplosions keeps its default.
        Files.writeString(CONFIG, "{\"protectFromPistons\": false, \"blockBlacklist\": [\" minecraft:barrel \"]}");
        LockConfig.reload();
        assertFalse(LockConfig.get().protectFromPistons);
        assertTrue(LockConfig.get().protectFromExplosions);
        BlockPos barrel = new BlockPos(0, 64, -5), chest = new BlockPos(3, 64, -5);
        place(barrel, Blocks.BARREL);
        place(chest, Blocks.CHEST);
        aim(alice, barrel);
        // The barrel is refused, so the padded id was trimmed; the chest is not listed and locks.
        assertEquals("scl | This block is blacklisted in the config!", say(alice, "/scl lock"));
        aim(alice, chest);
        assertEquals("scl | Container locked!", say(alice, "/scl lock"));

        // An empty file brings the defaults back, turning piston protection on again.
        Files.writeString(CONFIG, "");
        LockConfig.reload();
        assertTrue(LockConfig.get().protectFromPistons);
        // A null blacklist becomes an empty list rather than the default entries.
        Files.writeString(CONFIG, "{\"blockBlacklist\": null}");
        LockConfig.reload();
        assertTrue(LockConfig.get().blockBlacklist.isEmpty());
        // Malformed JSON falls back to the defaults, whose blacklist has two entries.
        Files.writeString(CONFIG, "{oops");
        LockConfig.reload();
        assertEquals(2, LockConfig.get().blockBlacklist.size());
    }
}
