/*
 * Drives the /scl gui menu by clicking its slots as alice and by answering the sign editors it
 * opens for typed text. A click goes through the menu's clicked method and returns the chat lines
 * it produced. Text goes back as a sign-update packet for the position of the last sign editor
 * sent to alice. The first test walks one chest through lock, trust, untrust, label, rename,
 * unlabel and unlock. The others check the sign request's edge cases and a container held in
 * another dimension.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.pelrarel.simplechestlocker.gui.SignInputHandler;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;

import org.junit.jupiter.api.Test;

class GuiTest extends GameTest {
    final BlockPos chest = new BlockPos(0, 64, 0);

    @Test
    void guiLocksAndManagesAContainerThroughClicksAndTheSign() {
        place(chest, Blocks.CHEST);
        aim(alice, chest);
        // The arrow put in alice's inventory slot 0 appears at menu slot 54, right after the
        // menu's own slots.
        alice.getInventory().setItem(0, new ItemStack(Items.ARROW));
        run(alice, "/scl gui");
        assertEquals(Items.ARROW, alice.containerMenu.getSlot(54).getItem().getItem());
        // For an unlocked container slot 11 offers to lock it; once locked, the same slot becomes
        // the manage button.
        assertEquals("Lock Container", name(11));
        assertEquals(List.of("scl | Container locked!"), click(11));
        assertTrue(LockManager.isLocked(level, chest));
        assertEquals("Manage Container", name(11));

        // From the main menu slot 13 lists alice's containers; slot 0 opens container 0, 13 its
        // trust list and 20 the add-player button.
        click(13);
        assertEquals("Container 0 - (Unlabeled)", name(0));
        click(0);
        click(13);
        click(20);
        // Asking for a name closes the menu and opens a sign editor; the typed name is run as a
        // trust command on container 0, and the trust list returns with that name in slot 0.
        assertNull(alice.containerMenu);
        assertEquals(List.of("scl | Trusted Bob with 0"), type(signPos(), "Bob"));
        assertEquals(Set.of("Bob"), LockManager.getTrusted(level, alice.getUUID(), chest));
        assertEquals("Bob", name(0));
        // Clicking a trusted name untrusts it and its slot empties.
        assertEquals(List.of("scl | Untrusted Bob with 0"), click(0));
        assertEquals(Set.of(), LockManager.getTrusted(level, alice.getUUID(), chest));
        assertTrue(alice.containerMenu.getSlot(0).getItem().isEmpty());

        // Slot 22 goes back to the container page, 16 opens its label page and 13 asks for a new
        // label on a sign.
        click(22);
        click(16);
        click(13);
        assertEquals(List.of("scl | Container labeled home"), type(signPos(), "home"));
        assertEquals("home", LockManager.getLabel(level, alice.getUUID(), chest));
        // Once labelled, slot 11 renames through a sign and slot 15 removes the label, after which
        // slot 13 offers Add Label again.
        click(11);
        assertEquals(List.of("scl | Renamed container from home to base"), type(signPos(), "base"));
        assertEquals("base", LockManager.getLabel(level, alice.getUUID(), chest));
        assertEquals(List.of("scl | Removed label base"), click(15));
        assertNull(LockManager.getLabel(level, alice.getUUID(), chest));
        assertEquals("Add Label", name(13));

        // From the container page slot 10 unlocks, and the menu returns to the lock offer for the
        // aimed chest.
        click(22);
        assertEquals(List.of("scl | Container unlocked."), click(10));
        assertFalse(LockManager.isLocked(level, chest));
        assertEquals("Lock Container", name(11));
    }

    @Test
    void signRequestEdges() {
        place(chest, Blocks.CHEST);
        aim(alice, chest);
        run(alice, "/scl lock");
        run(alice, "/scl gui");
        click(11);
        click(13);
        click(20);
        // an empty sign: no command, the trust list comes back
        assertEquals(List.of(), type(signPos(), ""));
        assertEquals("+ Add Player", name(20));

        // a sign elsewhere is vanilla's: it takes the text and the request keeps waiting
        click(20);
        BlockPos other = new BlockPos(10, 64, 10);
        place(other, Blocks.OAK_SIGN);
        assertEquals(List.of(), type(other, "hello"));
        assertEquals("hello", ((SignBlockEntity) level.getBlockEntity(other)).getFrontText().getMessage(0, false).getString());
        // The request stays tied to the position of the sign it opened, so the other sign's text
        // did not answer it.
        assertTrue(SignInputHandler.isPending(alice, signPos()));
        assertEquals(Set.of(), LockManager.getTrusted(level, alice.getUUID(), chest));

        // Disconnecting drops the pending request.
        alice.connection.onDisconnect();
        assertFalse(SignInputHandler.isPending(alice, signPos()));
    }

    @Test
    void managesAContainerInAnotherDimension() {
        // The overworld chest becomes index 0 with label home; the nether chest at the same
        // coordinates is locked second, as index 1, and trusts Bob.
        place(chest, Blocks.CHEST);
        aim(alice, chest);
        run(alice, "/scl lock");
        run(alice, "/scl label home");
        ServerLevel nether = server.getLevel(Level.NETHER);
        alice.setLevel(nether);
        nether.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
        run(alice, "/scl lock");
        run(alice, "/scl trust Bob");
        alice.setLevel(level);
        // Back in the overworld, the list's slot 1 opens container 1, and the untrust acts on the
        // nether chest even though an overworld chest shares its position.
        run(alice, "/scl gui");
        click(13);
        click(1);
        click(13);
        assertEquals(List.of("scl | Untrusted Bob with 1"), click(0));
        click(22);
        click(16);
        // The nether container has no label, so its label page offers Add Label, while the
        // overworld one at the same position is labelled home.
        assertEquals("Add Label", name(13));
    }

    List<String> click(int slot) {
        // A left click (button 0) of the PICKUP kind on the given slot, the way the client sends a
        // plain click.
        return shown(() -> alice.containerMenu.clicked(slot, 0, ContainerInput.PICKUP, alice));
    }

    /** Alice's client sends the line typed on the sign at pos. */
    List<String> type(BlockPos pos, String line) {
        // The text goes in as the first of the four sign lines, with the flag for the sign's front
        // side.
        return shown(() -> alice.connection.handleSignUpdate(new ServerboundSignUpdatePacket(pos, true, line, "", "", "")));
    }

    /** The chat lines that the action brought. */
    List<String> shown(Runnable action) {
        int before = alice.chat.size();
        action.run();
        return alice.chat.subList(before, alice.chat.size()).stream().map(Component::getString).toList();
    }

    String name(int slot) {
        // Reads a button's custom name; a slot without one makes this throw.
        return alice.containerMenu.getSlot(slot).getItem().get(DataComponents.CUSTOM_NAME).getString();
    }

    BlockPos signPos() {
        // Takes the last sign-editor packet sent to alice, so each call answers the editor opened
        // most recently; it throws if none was sent.
        return alice.connection.sent.stream().filter(p -> p instanceof ClientboundOpenSignEditorPacket)
                .map(p -> ((ClientboundOpenSignEditorPacket) p).getPos()).reduce((a, b) -> b).orElseThrow();
    }
}
