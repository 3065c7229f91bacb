/*
 * Answers the informational /scl subcommands by reading lock state from LockManager and sending
 * chat lines through MsgHelper; none of these handlers changes lock data. Version, help and list
 * respond only to a player source and return 0 otherwise. List pages through the owner's sorted
 * container list. The two players handlers differ only in how they find the container, by line of
 * sight or by a label-or-index token, and both end in listTrusted after an ownership check. Each
 * handler returns Command.SINGLE_SUCCESS when it produced its answer and 0 when it stopped early.
 */
package dev.pelrarel.simplechestlocker.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.pelrarel.simplechestlocker.LockManager;
import dev.pelrarel.simplechestlocker.LockableContainers;
import dev.pelrarel.simplechestlocker.SimpleChestLocker;
import dev.pelrarel.simplechestlocker.helpers.MsgHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Read-only / informational subcommands: version, help, list, and players. */
public final class InfoCommands {

    private InfoCommands() {
    }

    /**
     * Number of containers shown on each page of /scl list; also the divisor for the page count.
     */
    private static final int PAGE_SIZE = 5;

    public static int handleVersion(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        // Console and other non-player sources get no output and a 0 result, because the reply can
        // only be sent to a player.
        if (player == null) {
            return 0;
        }
        MsgHelper.sendMsgNoPrefix(player, "§7SimpleChestLocker version: §r" + SimpleChestLocker.ver);
        return Command.SINGLE_SUCCESS;
    }

    public static int handleHelp(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }
        // The help text is fixed and is not built from the registered command tree, so it has to
        // be edited by hand when a subcommand changes.
        MsgHelper.sendMsg(player, "§6§lSimpleChestLocker Help:");
        MsgHelper.sendMsg(player, "§e/scl help §7- Show this help message");
        MsgHelper.sendMsg(player, "§e/scl version §7- Display the mod version");
        MsgHelper.sendMsg(player, "§e/scl lock §7- Lock the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl unlock §7- Unlock the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl unlock <label|index> §7- Unlock a labeled or indexed container");
        MsgHelper.sendMsg(player, "§e/scl label <label> §7- Label the locked container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl label <label> <index> §7- Label container <index> (e.g. /scl label storage 0)");
        MsgHelper.sendMsg(player, "§e/scl rename <label> §7- Rename the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl rename <label> <label|index> §7- Rename a specific container's label");
        MsgHelper.sendMsg(player, "§e/scl unlabel §7- Remove the label from the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl unlabel <label|index> §7- Remove the label from a specific container");
        MsgHelper.sendMsg(player, "§e/scl trust <player> §7- Trust a player with the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl trust <player> <label|index> §7- Trust a player with a labeled or indexed container");
        MsgHelper.sendMsg(player, "§e/scl untrust <player> §7- Untrust a player from the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl untrust <player> <label|index> §7- Untrust a player from a labeled or indexed container");
        MsgHelper.sendMsg(player, "§e/scl players §7- List players trusted with the container you're looking at");
        MsgHelper.sendMsg(player, "§e/scl players <label|index> §7- List players trusted with a labeled or indexed container");
        MsgHelper.sendMsg(player, "§e/scl list §7- List all your locked containers (shows their index)");
        MsgHelper.sendMsg(player, "§e/scl list <page> §7- List locked containers at a specific page");
        MsgHelper.sendMsg(player, "§e/scl gui §7- Open the GUI menu");
        MsgHelper.sendMsg(player, "§7Each container gets an index shown in §e/scl list§7 (Container 0, Container 1, ...). Use that number in commands to manage it remotely.");
        return Command.SINGLE_SUCCESS;
    }

    public static int handleList(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return 0;
        }
        var world = player.level().getLevel();
        // Page 1 is the default when the command has no page argument, because Brigadier's
        // getInteger throws IllegalArgumentException for an absent argument and the catch swallows
        // it. Values below 1 are raised to 1.
        int page = 1;
        try {
            page = IntegerArgumentType.getInteger(ctx, "page");
            if (page < 1) {
                page = 1;
            }
        } catch (IllegalArgumentException ignored) {
        }
        // The result is wrapped in a new ArrayList so this method can index into its own list by
        // page offset.
        List<GlobalPos> locked = new ArrayList<>(LockManager.getSortedLockedContainersForOwner(world, player.getUUID()));
        if (locked.isEmpty()) {
            MsgHelper.sendMsg(player, "§eYou don't have any locked containers.");
            return Command.SINGLE_SUCCESS;
        }
        // Ceiling division gives the page count, and a page number that is too large is clamped to
        // the last page. For example, 12 containers give ceil(12 / 5.0) = 3 pages. A request for
        // page 7 becomes page 3, so start = 10 and end = min(15, 12) = 12, which shows two
        // entries.
        int totalPages = (int) Math.ceil(locked.size() / (double) PAGE_SIZE);
        if (page > totalPages) {
            page = totalPages;
        }
        int start = (page - 1) * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, locked.size());
        MsgHelper.sendMsg(player, "§aLocked containers (§e" + locked.size() + "§a total) §7- Page §e" + page + "§7/§e" + totalPages);
        for (int i = start; i < end; i++) {
            GlobalPos globalPos = locked.get(i);
            // An entry whose dimension has no loaded ServerLevel is skipped, so a page can show
            // fewer lines than PAGE_SIZE.
            var level = player.level().getServer().getLevel(globalPos.dimension());
            if (level == null) {
                continue;
            }
            BlockPos pos = globalPos.pos();
            // The printed index is the number the help text tells players to pass as a target to
            // the other commands.
            int index = LockManager.getContainerIndex(world, player.getUUID(), globalPos);
            String dimension = globalPos.dimension().identifier().toString();
            String type = LockableContainers.getContainerType(level, pos);
            String label = LockManager.getLabel(level, player.getUUID(), pos);
            // A null label is shown as a grey placeholder, and any other label is shown in yellow.
            if (label == null) {
                label = "§7(Unlabeled)";
            } else {
                label = "§e" + label;
            }
            MsgHelper.sendMsg(player, "§fContainer §e" + index + " §7- " + label + " §7- §f" + type + " §7(" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + ") §8[" + dimension + "]");
        }
        // The navigation hint appears only when the list needs more than one page.
        if (totalPages > 1) {
            MsgHelper.sendMsg(player, "§7Use §e/scl list <page>§7 to navigate pages.");
        }
        return Command.SINGLE_SUCCESS;
    }

    public static int handlePlayers(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        var world = player.level().getLevel();
        // Uses the block in the player's line of sight. requireOwnership, two steps later, also
        // rejects a container that is not locked.
        BlockPos pos = CommandHelper.getTargetedContainerPos(player);
        if (!CommandHelper.requireTargetedContainer(player, pos)) {
            return 0;
        }
        if (!CommandHelper.requireOwnership(player, world, pos)) {
            return 0;
        }
        return listTrusted(player, world, pos);
    }

    public static int handlePlayersLabel(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        String target = StringArgumentType.getString(ctx, "label");
        // A token made only of digits is read as a container index, and any other token as a
        // label. Both lookups are scoped to this player's UUID.
        GlobalPos globalPos = CommandHelper.resolveTarget(player, target);
        if (globalPos == null) {
            MsgHelper.sendMsg(player, "§cNo container found for §e" + target + "§c!");
            return 0;
        }
        // The resolved position can be in a different dimension from the player, so its own level
        // is looked up instead of the player's level.
        var world = player.level().getServer().getLevel(globalPos.dimension());
        if (world == null) {
            MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
            return 0;
        }
        BlockPos pos = globalPos.pos();
        // Only the owner may see the trusted list, which is the same rule requireOwnership
        // enforces on the look-at path.
        UUID owner = LockManager.getOwner(world, pos);
        if (!owner.equals(player.getUUID())) {
            MsgHelper.sendMsg(player, "§cYou don't own it!");
            return 0;
        }
        return listTrusted(player, world, pos);
    }

    private static int listTrusted(ServerPlayer player, ServerLevel world, BlockPos pos) {
        // The owner is read from the container again, so both callers share one path; each caller
        // has already confirmed that it equals the player.
        UUID owner = LockManager.getOwner(world, pos);
        Set<String> trusted = LockManager.getTrusted(world, owner, pos);
        // An empty set gets its own message, and in either case the command counts as a success.
        if (trusted.isEmpty()) {
            MsgHelper.sendMsg(player, "§eNo trusted players.");
        } else {
            MsgHelper.sendMsg(player, "§aTrusted: §e" + String.join(", ", trusted));
        }
        return Command.SINGLE_SUCCESS;
    }
}
