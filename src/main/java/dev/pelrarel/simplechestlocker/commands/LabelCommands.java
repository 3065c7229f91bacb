/*
 * Sets, removes and changes a container's label, either for the container the player is looking at
 * or for one named by a label-or-index token. Handlers trim their string arguments. They check the
 * label text, that a container was found and its dimension is loaded, lock and ownership where
 * that path tests them, and the container's current label state, and only then write through
 * LockManager. The look-at and token variants of label and rename feed shared private helpers. The
 * level-and-position renameTargeted overload holds the rename rules for both paths. Each failure
 * sends a chat message and returns 0.
 */
package dev.pelrarel.simplechestlocker.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.pelrarel.simplechestlocker.LockManager;
import dev.pelrarel.simplechestlocker.helpers.MsgHelper;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * {@code /scl label}, {@code /scl unlabel}, and {@code /scl rename} — all of
 * which accept an optional trailing label-or-index target, so a player can edit
 * any of their labeled containers without looking at it.
 */
public final class LabelCommands {

    private LabelCommands() {
    }

    public static int handleLabel(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        var world = player.level().getLevel();
        String name = StringArgumentType.getString(ctx, "label").trim();
        // The label text is checked before the look-up, so a bad label is reported even when no
        // container is in sight.
        if (!validateLabel(player, name)) {
            return 0;
        }
        BlockPos pos = CommandHelper.getTargetedContainerPos(player);
        if (!CommandHelper.requireTargetedContainer(player, pos)) {
            return 0;
        }
        if (!CommandHelper.requireOwnership(player, world, pos)) {
            return 0;
        }
        // LockManager's label calls are keyed by owner, and after requireOwnership the player's
        // UUID equals the container's owner.
        UUID owner = player.getUUID();
        // A container that already has a label must go through rename. This check runs before the
        // duplicate-name check.
        if (LockManager.isLabeled(world, owner, pos)) {
            MsgHelper.sendMsg(player, "§cThis container already has a label! Use §e/scl rename <label>§c.");
            return 0;
        }
        // Refuses a name that the player, according to the message, already uses on another
        // container.
        if (LockManager.hasLabel(world, owner, pos, name)) {
            MsgHelper.sendMsg(player, "§cYou already have another container with that label!");
            return 0;
        }
        LockManager.setLabel(world, owner, pos, name);
        MsgHelper.sendMsg(player, "§aContainer labeled §e" + name);
        return Command.SINGLE_SUCCESS;
    }

    public static int handleLabelTargeted(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        // Both arguments are trimmed here. Validation of the label is left to labelTargeted, which
        // first resolves the target.
        String name = StringArgumentType.getString(ctx, "label").trim();
        String targetToken = StringArgumentType.getString(ctx, "target").trim();
        return labelTargeted(player, targetToken, name);
    }

    public static int handleUnlabel(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        var world = player.level().getLevel();
        BlockPos pos = CommandHelper.getTargetedContainerPos(player);
        // The target argument is optional. Brigadier throws IllegalArgumentException when this
        // command node has no target, and the catch then keeps the looked-at position. A blank
        // token also keeps that position.
        try {
            String target = StringArgumentType.getString(ctx, "target").trim();
            if (!target.isEmpty()) {
                GlobalPos globalPos = CommandHelper.resolveTarget(player, target);
                if (globalPos == null) {
                    MsgHelper.sendMsg(player, "§cNo container found for §e" + target + "§c!");
                    return 0;
                }
                // A resolved target replaces both the level and the position, so the checks below
                // run in the container's own dimension.
                var targetWorld = player.level().getServer().getLevel(globalPos.dimension());
                if (targetWorld == null) {
                    MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
                    return 0;
                }
                world = targetWorld;
                pos = globalPos.pos();
            }
        } catch (IllegalArgumentException ignored) {
        }
        // This check can fail only when no target token was used and nothing lockable is in sight.
        if (!CommandHelper.requireTargetedContainer(player, pos)) {
            return 0;
        }
        if (!CommandHelper.requireOwnership(player, world, pos)) {
            return 0;
        }
        UUID owner = player.getUUID();
        if (!LockManager.isLabeled(world, owner, pos)) {
            MsgHelper.sendMsg(player, "§cThis container doesn't have a label!");
            return 0;
        }
        // The label is read before it is removed so that the confirmation message can name it.
        String label = LockManager.getLabel(world, owner, pos);
        LockManager.removeLabel(world, owner, pos);
        MsgHelper.sendMsg(player, "§aRemoved label §e" + label);
        return Command.SINGLE_SUCCESS;
    }

    public static int handleRename(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        var world = player.level().getLevel();
        String name = StringArgumentType.getString(ctx, "label").trim();
        // Follows the same order as handleLabel: label text first, then line of sight, then
        // ownership, and then the shared rename rules.
        if (!validateLabel(player, name)) {
            return 0;
        }
        BlockPos pos = CommandHelper.getTargetedContainerPos(player);
        if (!CommandHelper.requireTargetedContainer(player, pos)) {
            return 0;
        }
        if (!CommandHelper.requireOwnership(player, world, pos)) {
            return 0;
        }
        return renameTargeted(player, world, pos, name);
    }

    public static int handleRenameTargeted(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        String name = StringArgumentType.getString(ctx, "label").trim();
        String targetToken = StringArgumentType.getString(ctx, "target").trim();
        return renameTargeted(player, targetToken, name);
    }

    // ---- Helpers ---------------------------------------------------------

    private static int labelTargeted(ServerPlayer player, String targetToken, String label) {
        // The token is resolved before the label is validated, so an unknown target is reported
        // ahead of a bad label.
        GlobalPos globalPos = CommandHelper.resolveTarget(player, targetToken);
        if (globalPos == null) {
            MsgHelper.sendMsg(player, "§cNo container found for §e" + targetToken + "§c!");
            return 0;
        }
        if (!validateLabel(player, label)) {
            return 0;
        }
        var targetWorld = player.level().getServer().getLevel(globalPos.dimension());
        if (targetWorld == null) {
            MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
            return 0;
        }
        UUID owner = player.getUUID();
        BlockPos pos = globalPos.pos();
        // Lock and ownership are tested inline against the target's level. Because the comparison
        // starts from the player's non-null UUID, it yields false rather than throwing if getOwner
        // returns null.
        if (!LockManager.isLocked(targetWorld, pos)) {
            MsgHelper.sendMsg(player, "§cThat container isn't locked!");
            return 0;
        }
        UUID posOwner = LockManager.getOwner(targetWorld, pos);
        if (!owner.equals(posOwner)) {
            MsgHelper.sendMsg(player, "§cYou don't own it!");
            return 0;
        }
        // Uses the same order as handleLabel: an existing label sends the player to rename before
        // any duplicate-name test.
        if (LockManager.isLabeled(targetWorld, owner, pos)) {
            MsgHelper.sendMsg(player, "§cThis container already has a label! Use §e/scl rename <label>§c.");
            return 0;
        }
        if (LockManager.hasLabel(targetWorld, owner, pos, label)) {
            MsgHelper.sendMsg(player, "§cYou already have another container with that label!");
            return 0;
        }
        LockManager.setLabel(targetWorld, owner, pos, label);
        MsgHelper.sendMsg(player, "§aContainer labeled §e" + label);
        return Command.SINGLE_SUCCESS;
    }

    private static int renameTargeted(ServerPlayer player, String targetToken, String label) {
        // Resolves the target, validates the label and checks the dimension the same way as
        // labelTargeted, then hands off to the level-based overload for the rename rules.
        GlobalPos globalPos = CommandHelper.resolveTarget(player, targetToken);
        if (globalPos == null) {
            MsgHelper.sendMsg(player, "§cNo container found for §e" + targetToken + "§c!");
            return 0;
        }
        if (!validateLabel(player, label)) {
            return 0;
        }
        var targetWorld = player.level().getServer().getLevel(globalPos.dimension());
        if (targetWorld == null) {
            MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
            return 0;
        }
        return renameTargeted(player, targetWorld, globalPos.pos(), label);
    }

    private static int renameTargeted(ServerPlayer player, ServerLevel world, BlockPos pos, String label) {
        UUID owner = player.getUUID();
        // Renaming needs an existing label, so an unlabeled container is pointed to /scl label
        // instead.
        if (!LockManager.isLabeled(world, owner, pos)) {
            MsgHelper.sendMsg(player, "§cThis container doesn't have a label! Use §e/scl label <label>§c first.");
            return 0;
        }
        if (LockManager.hasLabel(world, owner, pos, label)) {
            MsgHelper.sendMsg(player, "§cYou already have another container with that label!");
            return 0;
        }
        // The comparison ignores case. If renaming Storage to storage gets past the earlier
        // checks, it is refused here as the current label and nothing is written.
        String oldLabel = LockManager.getLabel(world, owner, pos);
        if (oldLabel.equalsIgnoreCase(label)) {
            MsgHelper.sendMsg(player, "§eThat is already the current label.");
            return 0;
        }
        // The rename is done with setLabel alone; removeLabel is not called first.
        LockManager.setLabel(world, owner, pos, label);
        MsgHelper.sendMsg(player, "§aRenamed container from §e" + oldLabel + "§a to §e" + label);
        return Command.SINGLE_SUCCESS;
    }

    /** Enforce the label rules: non-empty, no whitespace, doesn't start with a digit. */
    private static boolean validateLabel(ServerPlayer player, String label) {
        // Empty input is checked first, so the charAt(0) call below never sees an empty string.
        if (label.isEmpty()) {
            MsgHelper.sendMsg(player, "§cLabel cannot be empty!");
            return false;
        }
        // Any whitespace character counts, such as a tab, not only the space named in the message.
        if (label.chars().anyMatch(Character::isWhitespace)) {
            MsgHelper.sendMsg(player, "§cLabel cannot contain spaces!");
            return false;
        }
        // Because a label cannot start with a digit, no label can consist only of digits.
        // resolveTarget reads an all-digit token as an index, so every label can still be reached
        // by name.
        if (Character.isDigit(label.charAt(0))) {
            MsgHelper.sendMsg(player, "§cLabel cannot start with a number!");
            return false;
        }
        return true;
    }
}
