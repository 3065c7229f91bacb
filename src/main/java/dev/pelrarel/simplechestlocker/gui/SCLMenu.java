/*
 * Serves a chest-sized menu whose top 27 slots act as buttons instead of storage, and whose lower
 * slots are the player's own inventory and hotbar. Clicks on the button slots are intercepted and
 * routed by the container's GUI type to a handler. Each handler reads the context object stored in
 * the SCLContainer. It then either runs an "scl" command as the player or asks that player's
 * SCLMenuOpener to build and open another screen. Every navigation step therefore opens a fresh
 * menu rather than redrawing this one.
 */
package dev.pelrarel.simplechestlocker.gui;

import dev.pelrarel.simplechestlocker.commands.CommandHelper;

import java.util.List;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SCLMenu extends AbstractContainerMenu {
    /**
     * Three rows of nine for GENERIC_9x3. clicked uses this bound to tell button slots from
     * inventory slots, and the opener sizes every container with it.
     */
    public static final int GUI_SIZE = 27;
    private final SCLContainer container;

    public SCLMenu(int syncId, ServerPlayer player, SCLContainer container) {
        super(MenuType.GENERIC_9x3, syncId);
        this.container = container;

        // 3 rows of GUI slots
        int guiRows = 3;
        for (int row = 0; row < guiRows; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major index, so row 2 column 4 gives 22, the slot several screens use as
                // "back". Positions sit on an 18-pixel grid starting at (8, 18).
                int slotIndex = col + row * 9;
                this.addSlot(new SCLSlot(container, slotIndex, 8 + col * 18, 18 + row * 18));
            }
        }

        // Player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 0-8 are the hotbar, so main storage starts at 9: row 0 column
                // 0 maps to 9 and row 2 column 8 to 35. These become menu slots 27-53.
                int slotIndex = col + row * 9 + 9;
                int x = 8 + col * 18;
                int y = 86 + row * 18;
                this.addSlot(new Slot(player.getInventory(), slotIndex, x, y));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            // Hotbar inventory indices 0-8 are added last, becoming menu slots 54-62.
            this.addSlot(new Slot(player.getInventory(), col, 8 + col * 18, 144));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Returning true means this menu is never closed by the vanilla validity check; it ends
        // only when closed or replaced.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY makes shift-click move nothing in either direction.
        return ItemStack.EMPTY;
    }

    // Override clicked for custom GUI button handling
    // instead of using vanilla slot click behavior
    @Override
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        // Indices 0-26 are button slots and never reach vanilla click handling, so their display
        // items cannot be taken. Negative indices, inventory slots and non-server players fall
        // through to super.
        if (slotIndex >= 0 && slotIndex < GUI_SIZE && player instanceof ServerPlayer sp) {
            handleGuiClick(slotIndex, sp);
            return;
        }
        super.clicked(slotIndex, button, input, player);
    }

    private void handleGuiClick(int slotIndex, ServerPlayer player) {
        SCLContainer.GuiType guiType = container.getGuiType();
        SCLMenuOpener opener = SCLMenuOpener.get(player);

        // The switch has no default branch, so a GUI type without a case ignores clicks.
        switch (guiType) {
            case MAIN_MENU -> handleMainMenu(slotIndex, player, opener);
            case CONTAINER_LIST -> handleContainerList(slotIndex, player, opener);
            case MANAGE_CONTAINER -> handleManageContainer(slotIndex, player, opener);
            case TRUST_LIST -> handleTrustList(slotIndex, player, opener);
            case LABEL_MANAGE -> handleLabelManage(slotIndex, player, opener);
        }
    }

    private void handleMainMenu(int slotIndex, ServerPlayer player, SCLMenuOpener opener) {
        // Main menu layout: 11 locks or manages, 13 lists owned containers, 15 closes.
        if (slotIndex == 11) {
            // Lock through the command system, or manage if already locked
            var ctx = (SCLContainer.MainMenuContext) container.getContext();
            // canAct is false when no container was targeted as the menu opened, so slot 11 then
            // does nothing.
            if (!ctx.canAct()) return;
            if (ctx.isLocked()) {
                opener.openManageContainer();
            } else {
                runCommand(player, "scl lock");
                // Reopening rebuilds the context from the new lock state, so slot 11 switches to
                // "manage" once the lock succeeded.
                opener.openMainMenu();
            }
        } else if (slotIndex == 13) {
            opener.openContainerList();
        } else if (slotIndex == 15) {
            opener.closeGui();
        }
    }

    private void handleContainerList(int slotIndex, ServerPlayer player, SCLMenuOpener opener) {
        // Slot 22 is tested first, so it acts as back before any entry lookup.
        if (slotIndex == 22) {
            opener.openMainMenu();
            return;
        }
        SCLContainer.ContainerEntry[] entries = getContainerEntries();
        // Entry index equals slot index, so only slots below the entry count open a container.
        if (slotIndex < entries.length) {
            opener.openManageContainer(entries[slotIndex].pos);
        }
    }

    private void handleManageContainer(int slotIndex, ServerPlayer player, SCLMenuOpener opener) {
        Object ctx = container.getContext();
        // Accepts a bare GlobalPos (what openManageContainer stores) or a trust/label context;
        // anything else ignores the click.
        GlobalPos pos = resolvePos(ctx);
        if (pos == null) return;

        // When targetRef returns null, each command below is sent without a target argument.
        String ref = CommandHelper.targetRef(player, pos);

        if (slotIndex == 10) {
            // Unlock
            runCommand(player, ref != null ? "scl unlock " + ref : "scl unlock");
            opener.openMainMenu(); // back to main menu after action
        } else if (slotIndex == 13) {
            opener.openTrustList(pos);
        } else if (slotIndex == 16) {
            opener.openLabelManage(pos);
        } else if (slotIndex == 22) {
            opener.openContainerList();
        }
    }

    private void handleTrustList(int slotIndex, ServerPlayer player, SCLMenuOpener opener) {
        Object ctx = container.getContext();
        if (!(ctx instanceof SCLContainer.TrustContext trustCtx)) return;

        GlobalPos pos = trustCtx.pos();
        List<String> trusted = trustCtx.trusted();
        String ref = CommandHelper.targetRef(player, pos);

        // The first two rows list trusted names in list order, capped at 18; clicking one untrusts
        // that name and reloads the list.
        if (slotIndex < 18 && slotIndex < trusted.size()) {
            // Remove trust
            String playerName = trusted.get(slotIndex);
            runCommand(player, ref != null ? "scl untrust " + playerName + " " + ref : "scl untrust " + playerName);
            opener.openTrustList(pos);
        } else if (slotIndex == 20) {
            // Closes this menu for sign input; the callback reopens the trust list whether or not
            // a name was entered.
            opener.requestPlayerInput("Enter player name", pos, () -> opener.openTrustList(pos));
        } else if (slotIndex == 22) {
            opener.openManageContainer(pos);
        }
    }

    private void handleLabelManage(int slotIndex, ServerPlayer player, SCLMenuOpener opener) {
        Object ctx = container.getContext();
        if (!(ctx instanceof SCLContainer.LabelContext labelCtx)) return;

        GlobalPos pos = labelCtx.pos();
        String currentLabel = labelCtx.label();
        String ref = CommandHelper.targetRef(player, pos);

        // The layout depends on whether a label exists: without one, slot 13 adds one; with one,
        // 11 renames and 15 removes it. Slot 22 returns in both cases.
        if (currentLabel == null) {
            if (slotIndex == 13) {
                opener.requestLabelInput("Enter label", pos, currentLabel, () -> opener.openLabelManage(pos));
            }
        } else {
            if (slotIndex == 11) {
                opener.requestLabelInput("Rename label", pos, currentLabel, () -> opener.openLabelManage(pos));
            } else if (slotIndex == 15) {
                runCommand(player, ref != null ? "scl unlabel " + ref : "scl unlabel");
                opener.openLabelManage(pos);
            }
        }
        if (slotIndex == 22) {
            opener.openManageContainer(pos);
        }
    }

    private void runCommand(ServerPlayer player, String command) {
        // Runs through the player's own command source, so the command's permission and ownership
        // checks apply as if the player typed it.
        player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    private GlobalPos resolvePos(Object ctx) {
        if (ctx instanceof GlobalPos gp) return gp;
        if (ctx instanceof SCLContainer.TrustContext tc) return tc.pos();
        if (ctx instanceof SCLContainer.LabelContext lc) return lc.pos();
        return null;
    }

    private SCLContainer.ContainerEntry[] getContainerEntries() {
        Object ctx = container.getContext();
        // openContainerList stores an array; a List is also accepted. Any other context yields an
        // empty array, so no entry slot matches.
        if (ctx instanceof SCLContainer.ContainerEntry[] entries) return entries;
        if (ctx instanceof List<?> list) {
            return list.toArray(new SCLContainer.ContainerEntry[0]);
        }
        return new SCLContainer.ContainerEntry[0];
    }

    public SCLContainer getSCLContainer() {
        return container;
    }
}
