/*
 * Drives the /scl chat commands as two players and checks each reply line and the lock state that
 * results. The covered commands are lock, unlock, label, rename, unlabel, trust, untrust, players,
 * list and tab completion. A command acts either on the container in the player's sight or on a
 * target given as a list index or a label. The tests pin both the success texts and each refusal,
 * such as a container not owned, not locked or not found. Each test runs on a fresh world, so a
 * player's indices count from 0 in the order that player locked.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class CommandsTest extends GameTest {
    /**
     * Four blocks apart on one row, so standing two blocks south of one and aiming at it never
     * hits the other.
     */
    final BlockPos chest = new BlockPos(0, 64, -5);
    final BlockPos other = new BlockPos(4, 64, -5);

    /**
     * Places a single chest and locks it, asserting success; the first call in a test makes index
     * 0, the second index 1.
     */
    void lockChest(ServerPlayer player, BlockPos pos) {
        place(pos, Blocks.CHEST);
        aim(player, pos);
        assertEquals("scl | Container locked!", say(player, "/scl lock"));
    }

    @Test
    void lockTakesTheContainerInSightWithBothHalvesOnce() {
        // With nothing placed the aim finds no block, and stone in that spot is refused the same
        // way, as only containers count.
        aim(alice, chest);
        assertEquals("scl | No container in sight!", say(alice, "/scl lock"));
        place(chest, Blocks.STONE);
        assertEquals("scl | No container in sight!", say(alice, "/scl lock"));
        // The second double chest has halves at x -2 and -1, touching the first one's left half at
        // x 0, so the lock must stop at the aimed chest's own two halves.
        placeDoubleChest(chest);
        placeDoubleChest(chest.offset(-2, 0, 0));
        assertEquals("scl | Container locked!", say(alice, "/scl lock"));
        // Locking the left half records alice as owner and covers the east half too, but not the
        // neighbouring chest at x -1.
        assertEquals(alice.getUUID(), LockManager.getOwner(level, chest));
        assertTrue(LockManager.isLocked(level, chest.east()));
        assertFalse(LockManager.isLocked(level, chest.offset(-1, 0, 0)));
        // Aiming at the other half of the same chest finds it already locked and leaves the owner
        // unchanged.
        aim(bob, chest.east());
        assertEquals("scl | Already locked!", say(bob, "/scl lock"));
        assertEquals(alice.getUUID(), LockManager.getOwner(level, chest.east()));
    }

    @Test
    void unlockIsForTheOwnerByAimIndexOrLabel() {
        lockChest(alice, chest);
        lockChest(alice, other);
        aim(bob, chest);
        assertEquals("scl | You don't own it!", say(bob, "/scl unlock"));
        // bob has nothing locked, so his index 0 finds nothing: indices are kept per player.
        assertEquals("scl | No container found for 0!", say(bob, "/scl unlock 0"));
        // Argument order is label, then target; this labels container 1, other, without aiming at
        // it.
        assertEquals("scl | Container labeled shop", say(alice, "/scl label shop 1"));
        // Aiming at empty air makes the plain unlock fail, while the label and index forms below
        // need no aim.
        aim(alice, new BlockPos(0, 80, 0));
        assertEquals("scl | No container in sight!", say(alice, "/scl unlock"));
        // Unlocking by label drops that label as well, so looking it up afterwards gives null.
        assertEquals("scl | Container unlocked.", say(alice, "/scl unlock shop"));
        assertFalse(LockManager.isLocked(level, other));
        assertNull(LockManager.getPosFromLabel(level, alice.getUUID(), "shop"));
        // With other unlocked, index 0 still names chest, the first one alice locked.
        assertEquals("scl | Container unlocked.", say(alice, "/scl unlock 0"));
        assertFalse(LockManager.isLocked(level, chest));
        aim(alice, chest);
        assertEquals("scl | That container isn't locked!", say(alice, "/scl unlock"));
    }

    @Test
    void labelRules() {
        lockChest(alice, chest);
        // A label starting with a digit is refused.
        assertEquals("scl | Label cannot start with a number!", say(alice, "/scl label 9lives"));
        assertEquals("scl | Container labeled storage", say(alice, "/scl label storage"));
        // label only sets a first label; changing an existing one needs rename.
        assertEquals("scl | This container already has a label! Use /scl rename <label>.", say(alice, "/scl label more"));
        // Labels compare without case: STORAGE matches storage here, and Storage clashes with it
        // below.
        assertEquals("scl | That is already the current label.", say(alice, "/scl rename STORAGE"));
        lockChest(alice, other);
        // other may not take a label that one of alice's other containers already has.
        assertEquals("scl | You already have another container with that label!", say(alice, "/scl label Storage"));
        assertEquals("scl | This container doesn't have a label! Use /scl label <label> first.", say(alice, "/scl rename ore"));
        assertEquals("scl | Container labeled ore", say(alice, "/scl label ore 1"));
        // rename takes the new label first and the target second; ore belongs to container 1, so
        // container 0 cannot take it.
        assertEquals("scl | You already have another container with that label!", say(alice, "/scl rename ore storage"));
        assertEquals("scl | Renamed container from storage to food", say(alice, "/scl rename food storage"));
        // unlabel by index removes food, so a second unlabel finds no label, and food no longer
        // works as a target.
        assertEquals("scl | Removed label food", say(alice, "/scl unlabel 0"));
        assertEquals("scl | This container doesn't have a label!", say(alice, "/scl unlabel 0"));
        assertEquals("scl | No container found for food!", say(alice, "/scl label x food"));
        aim(bob, other);
        // bob is refused on alice's container and the label ore stays as it was.
        assertEquals("scl | You don't own it!", say(bob, "/scl label mine"));
        assertEquals("ore", LockManager.getLabel(level, alice.getUUID(), other));
    }

    @Test
    void trustUntrustAndPlayers() {
        place(other, Blocks.CHEST);
        aim(alice, other);
        // trust is refused on a container that is not locked.
        assertEquals("scl | That container isn't locked!", say(alice, "/scl trust Bob"));
        lockChest(alice, chest);
        // With no target, players uses the chest alice still aims at after lockChest.
        assertEquals("scl | No trusted players.", say(alice, "/scl players"));
        assertEquals("scl | Trusted Bob", say(alice, "/scl trust Bob"));
        assertEquals("scl | Bob is already trusted.", say(alice, "/scl trust Bob"));
        // A name with no player on the server can be trusted, and a reply for a command given a
        // target names that target.
        assertEquals("scl | Trusted Carl with 0", say(alice, "/scl trust Carl 0"));
        assertTrue(LockManager.isTrusted(level, alice.getUUID(), chest, "Carl"));
        // The trusted names may come back in either order, so the pattern accepts both.
        assertTrue(say(alice, "/scl players 0").matches("scl \\| Trusted: (Bob, Carl|Carl, Bob)"));
        assertEquals("scl | Untrusted Carl", say(alice, "/scl untrust Carl"));
        // untrust with a target reports a name that is not on the list.
        assertEquals("scl | Carl isn't trusted.", say(alice, "/scl untrust Carl 0"));
        aim(bob, chest);
        assertEquals("scl | You don't own it!", say(bob, "/scl trust Bob"));
        assertEquals("scl | You don't own it!", say(bob, "/scl players"));
        // After the untrust only Bob is left.
        assertEquals("scl | Trusted: Bob", say(alice, "/scl players"));
    }

    @Test
    void listShowsFiveAPageWithIndexLabelTypeAndPlace() {
        // A player with nothing locked gets one line instead of a page.
        assertEquals("scl | You don't have any locked containers.", say(alice, "/scl list"));
        // Six single containers plus one double chest make seven entries, five on page one and two
        // on page two.
        var types = List.of(Blocks.BARREL, Blocks.FURNACE, Blocks.HOPPER, Blocks.DISPENSER, Blocks.DROPPER, Blocks.SHULKER_BOX);
        for (int i = 0; i < types.size(); i++) {
            BlockPos pos = new BlockPos(3 * i, 64, -5);
            place(pos, types.get(i));
            aim(alice, pos);
            say(alice, "/scl lock");
        }
        // The double chest's halves sit at x -3 and -2; it lists as Double Chest at its left
        // half's position and is index 6, as it was locked last.
        placeDoubleChest(new BlockPos(-3, 64, -5));
        aim(alice, new BlockPos(-3, 64, -5));
        say(alice, "/scl lock");
        say(alice, "/scl label big");
        // Each line gives the index, the label or (Unlabeled), the block's name, the position and
        // the dimension; the header counts all seven.
        assertEquals(List.of(
                "scl | Locked containers (7 total) - Page 1/2",
                "scl | Container 0 - (Unlabeled) - Barrel (0, 64, -5) [minecraft:overworld]",
                "scl | Container 1 - (Unlabeled) - Furnace (3, 64, -5) [minecraft:overworld]",
                "scl | Container 2 - (Unlabeled) - Hopper (6, 64, -5) [minecraft:overworld]",
                "scl | Container 3 - (Unlabeled) - Dispenser (9, 64, -5) [minecraft:overworld]",
                "scl | Container 4 - (Unlabeled) - Dropper (12, 64, -5) [minecraft:overworld]",
                "scl | Use /scl list <page> to navigate pages."), run(alice, "/scl list"));
        // Page 9 is past the last page and is shown as page 2 of 2.
        assertEquals(List.of(
                "scl | Locked containers (7 total) - Page 2/2",
                "scl | Container 5 - (Unlabeled) - Shulker Box (15, 64, -5) [minecraft:overworld]",
                "scl | Container 6 - big - Double Chest (-3, 64, -5) [minecraft:overworld]",
                "scl | Use /scl list <page> to navigate pages."), run(alice, "/scl list 9"));
        // Page 0 fails the argument's minimum of 1 before the command runs, hence the parser's own
        // message without the scl prefix.
        assertEquals("Integer must not be less than 1, found 0", say(alice, "/scl list 0"));
    }

    @Test
    void tabCompletesTargetsAndOnlinePlayers() throws CommandSyntaxException {
        lockChest(alice, chest);
        say(alice, "/scl label storage");
        var dispatcher = server.getCommands().getDispatcher();
        var source = alice.createCommandSourceStack();
        // Player names complete from those online, so B gives only Bob.
        assertEquals(List.of("Bob"), dispatcher.getCompletionSuggestions("scl trust B", source).join().getList());
        // After the player name, the target argument offers alice's indices and labels.
        assertEquals(List.of("0", "storage"), dispatcher.getCompletionSuggestions("scl trust Bob ", source).join().getList());
        assertEquals(List.of("0", "storage"), dispatcher.getCompletionSuggestions("scl unlock ", source).join().getList());
        // Exactly lock, label and list match the prefix l, in this order.
        assertEquals(List.of("lock", "label", "list"), dispatcher.getCompletionSuggestions("scl l", source).join().getList());
    }
}
