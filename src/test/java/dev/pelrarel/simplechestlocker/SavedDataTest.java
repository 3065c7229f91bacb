/*
 * Checks that locks, labels and trusted names are written to the world's saved data file and come
 * back after a server restart, in both the overworld and the nether. It also checks that older
 * files load: trust entries without a dimension, and files with no labels list. A restart builds a
 * new server on the same temporary world folder, rejoins both players and places the same blocks
 * again, since the checks aim at them.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class SavedDataTest extends GameTest {
    /**
     * A double chest at CHEST and a barrel six blocks east; start also puts a chest at CHEST's
     * coordinates in the nether.
     */
    static final BlockPos CHEST = new BlockPos(0, 64, -5), BARREL = new BlockPos(6, 64, -5);

    Path dataFile() {
        return world.resolve("data/simplechestlocker/simplechestlocker_data.dat");
    }

    ServerLevel nether() {
        return server.getLevel(Level.NETHER);
    }

    /** Stops the server, starts a new one on the same world: the same players rejoin, the blocks are placed again. */
    void restart() {
        // Stops the running server before start builds a new one on the same world folder.
        server.stopServer();
        start();
    }

    void start() {
        server = new MinecraftServer(world);
        level = server.overworld();
        alice = server.getPlayerList().placeNewPlayer("Alice");
        bob = server.getPlayerList().placeNewPlayer("Bob");
        placeDoubleChest(CHEST);
        place(BARREL, Blocks.BARREL);
        nether().setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
    }

    @Test
    void locksTrustsAndLabelsSurviveARestart() {
        // Replaces the server from startServer so the blocks this test aims at are placed.
        restart();
        aim(bob, BARREL);
        run(bob, "/scl lock");
        alice.setLevel(nether());
        aim(alice, CHEST);
        // alice locks the nether chest first, making it her index 0 labelled hot; the overworld
        // chest becomes index 1, storage, trusting Bob.
        run(alice, "/scl lock");
        run(alice, "/scl label hot");
        alice.setLevel(level);
        aim(alice, CHEST);
        run(alice, "/scl lock");
        run(alice, "/scl label storage");
        run(alice, "/scl trust Bob");
        // Both players' lists are kept to compare after the restart.
        String list = say(alice, "/scl list"), bobList = say(bob, "/scl list");
        assertTrue(list.contains("Container 0 - hot") && list.contains("Container 1 - storage"), list);

        restart();
        assertTrue(Files.exists(dataFile()));
        // Matching lines mean the index order, labels, block names and dimensions all came back.
        assertEquals(list, say(alice, "/scl list"));
        assertEquals(bobList, say(bob, "/scl list"));
        assertEquals("scl | Trusted: Bob", say(alice, "/scl players storage"));
        aim(bob, CHEST);
        // Ownership came back too: bob still may not unlock alice's chest.
        assertEquals("scl | You don't own it!", say(bob, "/scl unlock"));
    }

    @Test
    void entriesWithoutDimAndFilesWithoutLabelsLoad() throws Exception {
        // A hand-made file: one lock entry for alice's overworld chest, and one trust entry with
        // only owner, pos and names, no dimension.
        CompoundTag data = new CompoundTag();
        data.put("lockedChests", list(entry("dim", NbtOps.INSTANCE.createString("minecraft:overworld"))));
        data.put("trustedPlayers", list(entry("names", NbtOps.INSTANCE.createList(List.of(NbtOps.INSTANCE.createString("Bob"))))));
        // Round 0 writes the file without a labels list; round 1 adds a label entry for the same
        // chest and writes it again.
        for (int round = 0; round < 2; round++) {
            // The server is stopped before writing, so the next start reads the hand-made file.
            server.stopServer();
            CompoundTag root = new CompoundTag();
            root.put("data", data);
            Files.createDirectories(dataFile().getParent());
            NbtIo.write(root, dataFile());
            start();
            // The trust entry with no dimension still reaches the overworld chest in both rounds.
            assertEquals("scl | Trusted: Bob", say(alice, "/scl players 0"));
            data.put("labels", list(entry("label", NbtOps.INSTANCE.createString("old"))));
        }
        // The label added in round 1 loads and shows for container 0.
        assertTrue(say(alice, "/scl list").contains("Container 0 - old"));
    }

    Tag entry(String key, Tag value) {
        CompoundTag tag = new CompoundTag();
        // Every entry names alice by her UUID string and CHEST as encoded by BlockPos's codec,
        // plus the one key given.
        tag.put("owner", NbtOps.INSTANCE.createString(alice.getUUID().toString()));
        tag.put("pos", BlockPos.CODEC.encodeStart(NbtOps.INSTANCE, CHEST).getOrThrow());
        tag.put(key, value);
        return tag;
    }

    static ListTag list(Tag tag) {
        ListTag list = new ListTag();
        list.add(tag);
        return list;
    }
}
