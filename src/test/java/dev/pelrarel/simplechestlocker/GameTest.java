package dev.pelrarel.simplechestlocker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// The host's part for the tests: the mod loaded by the stand-in loader, a server with two players on a fresh world.
public abstract class GameTest {
    /**
     * Shared by every test, so the config is reset before each one.
     */
    static final Path GAME_DIR = Path.of("target", "test-game");
    static final Path CONFIG = GAME_DIR.resolve("config").resolve("simplechestlocker.json");

    /**
     * JUnit gives each test a fresh world directory. SavedDataTest restarts on the same one within
     * a test.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer alice, bob;

    @BeforeAll
    static void loadMod() {
        // Runs once per test class.
        FabricLoaderImpl.launch(GAME_DIR);
    }

    @BeforeEach
    void startServer() throws IOException {
        // Deleting and then reloading starts each test on default settings and writes the default
        // file again.
        Files.deleteIfExists(CONFIG);
        LockConfig.reload();
        server = new MinecraftServer(world);
        level = server.overworld();
        alice = server.getPlayerList().placeNewPlayer("Alice");
        bob = server.getPlayerList().placeNewPlayer("Bob");
    }

    @AfterEach
    void stopServer() {
        // Tests that restart reassign server, so this stops the latest one.
        server.stopServer();
    }

    void place(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** A double chest facing north: pos is its left half, pos.relative(Direction.EAST) its right one. */
    void placeDoubleChest(BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        level.setBlockAndUpdate(pos.relative(Direction.EAST), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));
    }

    /** The player steps two blocks south of pos and looks at its centre. */
    void aim(ServerPlayer player, BlockPos pos) {
        // Two blocks away stays inside the pick reach of 6 used in ProtectionTest. The feet are at
        // block level, so the eyes look slightly down at the centre.
        BlockPos stand = pos.relative(Direction.SOUTH, 2);
        player.setPos(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
        player.lookAt(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    /** Types a chat command and returns the chat lines it brought. */
    List<String> run(ServerPlayer player, String command) {
        // The chat log keeps earlier lines, so the reply is cut from the size taken before the
        // command.
        int before = player.chat.size();
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.chat.subList(before, player.chat.size()).stream().map(Component::getString).toList();
    }

    String say(ServerPlayer player, String command) {
        // Multi-line replies are joined with newlines, and no reply gives an empty string.
        return String.join("\n", run(player, command));
    }
}
