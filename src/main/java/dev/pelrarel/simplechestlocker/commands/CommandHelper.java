package dev.pelrarel.simplechestlocker.commands;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import dev.pelrarel.simplechestlocker.LockManager;
import dev.pelrarel.simplechestlocker.LockableContainers;
import dev.pelrarel.simplechestlocker.helpers.MsgHelper;

import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Static utilities shared by the commands: finding the targeted container,
 * target resolution, suggestion providers, and the ownership preconditions.
 */
public final class CommandHelper {

    private CommandHelper() {
    }

    /**
     * A token made only of ASCII digits is always read as a container index, never as a label.
     * This is why validateLabel rejects labels that start with a digit: a label like "7" could
     * never be reached by name.
     */
    private static final Pattern INDEX_REF = Pattern.compile("^\\d+$");

    /** Block the player is currently looking at, or {@code null} if not a lockable container. */
    public static BlockPos getTargetedContainerPos(ServerPlayer player) {
        // Casts a ray up to 6 blocks from the eye, with partial tick 1.0. Fluids are not hit, so a
        // chest behind water can still be targeted.
        HitResult hit = player.pick(6.0, 1.0F, false);
        if (hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) hit).getBlockPos();
            if (LockableContainers.isLockable(player.level(), pos)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Resolve a target token (numeric container index or human label) to a concrete position.
     * Returns null if nothing matches.
     */
    public static GlobalPos resolveTarget(ServerPlayer player, String target) {
        // Lookup uses the player's current level, but the returned GlobalPos can name another
        // dimension. Callers resolve that dimension themselves.
        var world = player.level().getLevel();
        String trimmed = target.trim();
        if (INDEX_REF.matcher(trimmed).matches()) {
            return LockManager.getPosFromIndex(world, player.getUUID(), Integer.parseInt(trimmed));
        }
        return LockManager.getPosFromLabel(world, player.getUUID(), trimmed);
    }

    /**
     * Pick the friendliest handle we can show for a container: its label if
     * set, otherwise its numeric index. Returns null if the container isn't in
     * the player's locked-container index.
     */
    public static String targetRef(ServerPlayer player, GlobalPos pos) {
        var world = player.level().getServer().getLevel(pos.dimension());
        var owner = player.getUUID();
        String label = LockManager.getLabel(world, owner, pos.pos());
        // An empty label counts as no label, so the index is used instead.
        if (label != null && !label.isEmpty()) {
            return label;
        }
        int index = LockManager.getContainerIndex(world, owner, pos);
        // A negative index means the container is not in this owner's list. The caller then gets
        // null rather than "-1".
        return index >= 0 ? String.valueOf(index) : null;
    }

    /** Suggest all currently-online player names. */
    public static CompletableFuture<Suggestions> suggestOnlinePlayers(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggest(ctx.getSource().getServer().getPlayerList().getPlayerNamesArray(), builder);
    }

    /** Suggest the caller's own container labels. */
    public static CompletableFuture<Suggestions> suggestLabels(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return builder.buildFuture();
        }
        var world = player.level().getLevel();
        return SharedSuggestionProvider.suggest(LockManager.getAllLabels(world, player.getUUID()), builder);
    }

    /** Suggest the caller's container indices plus their labels. */
    public static CompletableFuture<Suggestions> suggestTargets(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            return builder.buildFuture();
        }
        var world = player.level().getLevel();
        var owner = player.getUUID();
        // Offers indices 0 to count-1, one per entry in the owner's sorted container list. For
        // example, 3 locked containers give "0", "1" and "2".
        int count = LockManager.getSortedLockedContainersForOwner(world, owner).size();
        for (int i = 0; i < count; i++) {
            builder.suggest(String.valueOf(i));
        }
        // Labels are added to the same builder, so its returned future is not needed. The
        // buildFuture below returns indices and labels together.
        suggestLabels(ctx, builder);
        return builder.buildFuture();
    }

    /**
     * Suggestion provider for commands that take a target as the final argument.
     * Target suggestions are only offered once the remaining input contains a space.
     */
    public static CompletableFuture<Suggestions> suggestTargetSuffix(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining();
        // With no space yet, the player is still typing the argument before the target. Nothing is
        // suggested for it here.
        if (!remaining.contains(" ")) {
            return builder.buildFuture();
        }
        return suggestTargets(ctx, builder);
    }

    /** @return true if the container at the given position is locked AND owned by the player. */
    public static boolean requireOwnership(ServerPlayer player, ServerLevel world, BlockPos pos) {
        // Locked is checked before the owner is read, so getOwner is only reached for locked
        // containers.
        if (!LockManager.isLocked(world, pos)) {
            MsgHelper.sendMsg(player, "§cThat container isn't locked!");
            return false;
        }
        var owner = LockManager.getOwner(world, pos);
        if (!owner.equals(player.getUUID())) {
            MsgHelper.sendMsg(player, "§cYou don't own it!");
            return false;
        }
        return true;
    }

    /**
     * Sends the error itself. Callers only need to return 0 when this is false.
     */
    public static boolean requireTargetedContainer(ServerPlayer player, BlockPos pos) {
        if (pos == null) {
            MsgHelper.sendMsg(player, "§cNo container in sight!");
            return false;
        }
        return true;
    }
}
