// The example: the host's part only. Loads the mod through the stand-in loader, starts a server with two players,
// and has Alice lock, label, trust and list while Bob tries a locked chest; prints what each player is shown.
import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Example {
    /**
     * Read by type() for its command dispatcher; main assigns it before the first type call.
     */
    static MinecraftServer server;

    public static void main(String[] args) throws java.io.IOException {
        Path game = Path.of("target", "example-game").toAbsolutePath();
        // Comes before any game class is used: mixins patch only classes loaded after the launch,
        // and a target loaded sooner keeps its unpatched code.
        FabricLoaderImpl.launch(game);
        // A fresh temporary folder each run, so every run starts from an empty world.
        Path world = java.nio.file.Files.createTempDirectory("scl-example-world");
        System.out.println("World folder: " + world);
        server = new MinecraftServer(world);
        var level = server.overworld();
        ServerPlayer alice = server.getPlayerList().placeNewPlayer("Alice");
        ServerPlayer bob = server.getPlayerList().placeNewPlayer("Bob");

        // Single chest at (0, 64, -5); the double chest's left half at (3, 64, -5) and, one block
        // east, its right half at (4, 64, -5).
        BlockPos chest = new BlockPos(0, 64, -5), left = new BlockPos(3, 64, -5);
        level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        level.setBlockAndUpdate(left, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.LEFT));
        level.setBlockAndUpdate(left.east(), Blocks.CHEST.defaultBlockState().setValue(ChestBlock.TYPE, ChestType.RIGHT));

        // The next four commands run while aimed at the single chest, and the two after the second
        // aim run while aimed at the double chest's left half.
        aim(alice, chest);
        type(alice, "/scl lock");
        type(alice, "/scl label storage");
        type(alice, "/scl trust Bob");
        aim(alice, left);
        type(alice, "/scl lock");
        type(alice, "/scl list");

        aim(bob, left);
        // Ray of up to 6 blocks at partial tick 0 that fluids do not stop; aim puts Bob 2 blocks
        // from the chest, and the cast expects a block hit.
        var hit = (BlockHitResult) bob.pick(6, 0, false);
        bob.gameMode.useItemOn(bob, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
        System.out.println("Bob opens the double chest; his action bar: " + bob.actionBar.stream().map(Component::getString).toList());
        System.out.println("Bob has a menu open: " + (bob.containerMenu != null));

        Minecraft client = Minecraft.start(alice);
        aim(alice, chest);
        client.tick();
        SubmitNodeCollector frame = client.renderFrame();
        frame.items.forEach(i -> System.out.println("Alice's client draws " + i.item() + " (" + i.model() + ") at " + i.position()));
        frame.nameTags.forEach(t -> System.out.println("Alice's client draws the name tag '" + t.text() + "' at " + t.position()));
        server.stopServer();
    }

    static void aim(ServerPlayer player, BlockPos pos) {
        // Feet 2 blocks south, centred, looking at the target's centre: for (0, 64, -5), feet at
        // (0.5, 64, -2.5), look at (0.5, 64.5, -4.5).
        BlockPos stand = pos.relative(Direction.SOUTH, 2);
        player.setPos(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
        player.lookAt(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    static void type(ServerPlayer player, String command) {
        // Lines before this index are older, so only the ones the command adds are printed.
        int before = player.chat.size();
        System.out.println(player.getName().getString() + "> " + command);
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        player.chat.subList(before, player.chat.size()).forEach(line -> System.out.println("  " + line.getString()));
    }
}
