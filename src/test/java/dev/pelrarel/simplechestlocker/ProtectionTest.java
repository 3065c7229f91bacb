/*
 * Checks that opening and breaking obey the lock. Only the owner and trusted names may open a
 * locked barrel, and only the owner may break a locked double chest. Breaking one half moves the
 * lock, with its owner, label and trusted names, to the remaining half. Both go through the server
 * game mode's use and break paths.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class ProtectionTest extends GameTest {
    final BlockPos chest = new BlockPos(0, 64, -5);

    InteractionResult use(ServerPlayer player) {
        aim(player, chest);
        // Aims and takes the block the view ray hits within 6 blocks, then uses an empty main hand
        // on it, as a right click would.
        BlockHitResult hit = (BlockHitResult) player.pick(6, 0, false);
        return player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit);
    }

    @Test
    void onlyOwnerAndTrustedOpenALockedContainer() {
        place(chest, Blocks.BARREL);
        aim(alice, chest);
        say(alice, "/scl lock");
        // bob gets FAIL, no menu opens, and the reason goes to his action bar.
        assertEquals(InteractionResult.FAIL, use(bob));
        assertNull(bob.containerMenu);
        assertEquals("This container is locked!", bob.actionBar.get(0).getString());
        assertEquals(InteractionResult.SUCCESS, use(alice));
        assertInstanceOf(ChestMenu.class, alice.containerMenu);
        say(alice, "/scl trust Bob");
        // Once his name is trusted, bob opens it as well.
        assertEquals(InteractionResult.SUCCESS, use(bob));
    }

    @Test
    void onlyOwnerBreaksAndTheLockFollowsTheOtherHalf() {
        placeDoubleChest(chest);
        aim(alice, chest);
        say(alice, "/scl lock");
        say(alice, "/scl label vault");
        say(alice, "/scl trust Carl");
        // bob's break fails with a message and the block stays.
        assertFalse(bob.gameMode.destroyBlock(chest));
        assertEquals("You cannot break a locked container!", bob.actionBar.get(0).getString());
        assertEquals(Blocks.CHEST, level.getBlockState(chest).getBlock());
        assertTrue(alice.gameMode.destroyBlock(chest));
        // After alice breaks the left half its position is unlocked, but the right half now
        // carries the same owner, label and trusted set.
        assertFalse(LockManager.isLocked(level, chest));
        BlockPos right = chest.east();
        assertEquals(alice.getUUID(), LockManager.getOwner(level, right));
        assertEquals("vault", LockManager.getLabel(level, alice.getUUID(), right));
        assertEquals(Set.of("Carl"), LockManager.getTrusted(level, alice.getUUID(), right));
        // The list shows the remaining half as a single Chest at x 1, still index 0.
        assertEquals("scl | Container 0 - vault - Chest (1, 64, -5) [minecraft:overworld]", run(alice, "/scl list").get(1));
        assertTrue(alice.gameMode.destroyBlock(right));
        // Breaking the last half removes the lock completely.
        assertEquals("scl | You don't have any locked containers.", say(alice, "/scl list"));
    }
}
