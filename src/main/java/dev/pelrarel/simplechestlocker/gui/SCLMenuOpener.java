/*
 * Builds each screen of the locker GUI for one player. Each open method queries LockManager for
 * what the screen shows and packs it into an SCLContainer with a GuiType and context object.
 * openGui then opens an SCLMenu over that container. SCLMenu's click handlers call back into these
 * methods, so moving between screens replaces the current menu with a newly built one. Text entry
 * closes the menu and hands off to SignInputHandler. It runs an scl command with the entered text,
 * then reopens the earlier screen through the supplied Runnable.
 */
package dev.pelrarel.simplechestlocker.gui;

import dev.pelrarel.simplechestlocker.LockManager;
import dev.pelrarel.simplechestlocker.LockableContainers;
import dev.pelrarel.simplechestlocker.commands.CommandHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SCLMenuOpener {
    /**
     * Both key and value are weak. The map entry can vanish with the player, and the opener itself
     * may be collected between calls. get then builds a new one, which loses nothing since the
     * only state is the player.
     */
    private static final Map<ServerPlayer, WeakReference<SCLMenuOpener>> OPENERS = new WeakHashMap<>();
    private final ServerPlayer player;

    public SCLMenuOpener(ServerPlayer player) {
        this.player = player;
    }

    public static SCLMenuOpener get(ServerPlayer player) {
        WeakReference<SCLMenuOpener> ref = OPENERS.get(player);
        SCLMenuOpener opener = ref != null ? ref.get() : null;
        if (opener == null) {
            opener = new SCLMenuOpener(player);
            OPENERS.put(player, new WeakReference<>(opener));
        }
        return opener;
    }

    public void requestPlayerInput(String prompt, GlobalPos containerPos, Runnable reopenGui) {
        // The menu is closed first so the sign editor is the screen the player sees.
        player.closeContainer();
        SignInputHandler.request(player, prompt, input -> {
            // Empty text means cancelled or expired, so no command runs, but the previous screen
            // is still reopened.
            if (!input.isEmpty()) {
                // For example, name "abc" with a non-null ref r gives "scl trust abc r".
                String command = "scl trust " + input;
                String ref = CommandHelper.targetRef(player, containerPos);
                if (ref != null) command += " " + ref;
                player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            }
            reopenGui.run();
        });
    }

    public void requestLabelInput(String prompt, GlobalPos containerPos, String currentLabel, Runnable reopenGui) {
        player.closeContainer();
        SignInputHandler.request(player, prompt, input -> {
            if (!input.isEmpty()) {
                String command;
                String ref = CommandHelper.targetRef(player, containerPos);
                if (ref != null) {
                    // "label" or "rename" is chosen by whether a label existed when the label
                    // screen was built, not by the current state.
                    String action = currentLabel == null ? "label" : "rename";
                    command = "scl " + action + " " + input + " " + ref;
                } else {
                    command = currentLabel == null ? "scl label " + input : "scl rename " + input;
                }
                player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
            }
            reopenGui.run();
        });
    }

    public void openMainMenu() {
        // The targeted block and its lock state are captured once here; the main menu does not
        // refresh them while open.
        BlockPos targetedPos = GuiUtils.getTargetedContainerPos(player);

        boolean isLocked = false;
        if (targetedPos != null) {
            ServerLevel world = player.level().getLevel();
            isLocked = LockManager.isAnyLocked(world, targetedPos);
        }

        // "Can act" only means some container is targeted; lock rights are left to the lock
        // command.
        boolean canLockOrManage = targetedPos != null;

        SCLContainer.MainMenuContext ctx = new SCLContainer.MainMenuContext(isLocked, canLockOrManage);
        SCLContainer container = new SCLContainer(SCLMenu.GUI_SIZE, player, SCLContainer.GuiType.MAIN_MENU, ctx);

        openGui(container, Component.literal("SimpleChestLocker"));
    }

    public void openContainerList() {
        ServerLevel world = player.level().getLevel();
        UUID playerId = player.getUUID();
        // Entries are built in this sorted order, which SCLMenu relies on by mapping slot index to
        // list position.
        List<GlobalPos> owned = LockManager.getSortedLockedContainersForOwner(world, playerId);
        List<SCLContainer.ContainerEntry> entries = new ArrayList<>();
        for (GlobalPos gp : owned) {
            ServerLevel level = world.getServer().getLevel(gp.dimension());
            // Containers in a dimension the server cannot return are skipped, so the list can be
            // shorter than the owned set.
            if (level == null) continue;
            String label = LockManager.getLabel(level, playerId, gp.pos());
            String type = LockableContainers.getContainerType(level, gp.pos());
            BlockState state = level.getBlockState(gp.pos());
            Block block = state.getBlock();
            // The index lookup passes the player's current level with the full GlobalPos, while
            // label and block data come from the container's own level.
            int index = LockManager.getContainerIndex(world, playerId, gp);
            String dim = gp.dimension().identifier().toString();
            entries.add(new SCLContainer.ContainerEntry(block, type, label, index,
                gp.pos().getX(), gp.pos().getY(), gp.pos().getZ(), dim, gp));
        }
        SCLContainer.ContainerEntry[] entryArray = entries.toArray(new SCLContainer.ContainerEntry[0]);
        SCLContainer container = new SCLContainer(SCLMenu.GUI_SIZE, player, SCLContainer.GuiType.CONTAINER_LIST, entryArray);
        openGui(container, Component.literal("SimpleChestLocker - Containers"));
    }

    public void openManageContainer() {
        BlockPos targetedPos = GuiUtils.getTargetedContainerPos(player);
        // With no targeted container nothing opens and the current menu stays as it is.
        if (targetedPos == null) {
            return;
        }
        openManageContainer(GlobalPos.of(player.level().getLevel().dimension(), targetedPos));
    }

    public void openManageContainer(GlobalPos pos) {
        SCLContainer container = new SCLContainer(SCLMenu.GUI_SIZE, player, SCLContainer.GuiType.MANAGE_CONTAINER, pos);
        openGui(container, Component.literal("SimpleChestLocker - Manage"));
    }

    public void openTrustList(GlobalPos pos) {
        ServerLevel world = player.level().getServer().getLevel(pos.dimension());
        UUID playerId = player.getUUID();
        Set<String> trusted = LockManager.getTrusted(world, playerId, pos.pos());
        // Copied into a list so SCLMenu can map trust slots to names by position, in the set's
        // iteration order.
        List<String> trustedList = new ArrayList<>(trusted);
        SCLContainer.TrustContext ctx = new SCLContainer.TrustContext(pos, trustedList);
        SCLContainer container = new SCLContainer(SCLMenu.GUI_SIZE, player, SCLContainer.GuiType.TRUST_LIST, ctx);
        openGui(container, Component.literal("SimpleChestLocker - Trusts"));
    }

    public void openLabelManage(GlobalPos pos) {
        ServerLevel world = player.level().getServer().getLevel(pos.dimension());
        UUID playerId = player.getUUID();
        // The label may be null, which selects the "add label" layout in SCLMenu.
        String label = LockManager.getLabel(world, playerId, pos.pos());
        SCLContainer.LabelContext ctx = new SCLContainer.LabelContext(pos, label);
        SCLContainer container = new SCLContainer(SCLMenu.GUI_SIZE, player, SCLContainer.GuiType.LABEL_MANAGE, ctx);
        openGui(container, Component.literal("SimpleChestLocker - Label"));
    }

    public void closeGui() {
        player.closeContainer();
    }

    private void openGui(SCLContainer container, Component title) {
        // The factory ignores the inventory argument; the player passed in is cast to ServerPlayer
        // for SCLMenu's constructor.
        SimpleMenuProvider provider = new SimpleMenuProvider((syncId, inv, p) ->
            new SCLMenu(syncId, (ServerPlayer) p, container),
            title
        );
        // Vanilla openMenu closes whatever menu is open first, which is how each screen replaces
        // the last.
        player.openMenu(provider);
    }
}
