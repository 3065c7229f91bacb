/*
 * Handles trusting and untrusting other players by name on a locked container. The plain handlers
 * act on the container the player is looking at in their own world. The label handlers resolve a
 * label through CommandHelper to a position in any dimension, look up that loaded level, and pass
 * the label on for the reply text. All four handlers end in trustPlayer or untrustPlayer, which
 * share the same checks and return Command.SINGLE_SUCCESS or 0.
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

public final class TrustCommands {
	private TrustCommands() {
	}

	/**
	 * Works on the container the player is looking at in their current world. Passing a null label
	 * selects the plain success message.
	 */
	public static int handleTrust(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		String target = StringArgumentType.getString(ctx, "player");
		var world = player.level().getLevel();
		return trustPlayer(player, world, target, CommandHelper.getTargetedContainerPos(player), null);
	}

	/**
	 * The label argument names a container, which resolveTarget turns into a dimension and
	 * position, so the player can manage it without looking at it or standing in its world.
	 */
	public static int handleTrustLabel(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		String target = StringArgumentType.getString(ctx, "player");
		String label = StringArgumentType.getString(ctx, "label");

		GlobalPos globalPos = CommandHelper.resolveTarget(player, label);
		if (globalPos == null) {
			MsgHelper.sendMsg(player, "§cNo container found for §e" + label + "§c!");
			return 0;
		}
		return trustPlayerGlobal(player, target, globalPos, label);
	}

	public static int handleUntrust(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		String target = StringArgumentType.getString(ctx, "player");
		var world = player.level().getLevel();
		return untrustPlayer(player, world, target, CommandHelper.getTargetedContainerPos(player), null);
	}

	public static int handleUntrustLabel(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		String target = StringArgumentType.getString(ctx, "player");
		String label = StringArgumentType.getString(ctx, "label");

		GlobalPos globalPos = CommandHelper.resolveTarget(player, label);
		if (globalPos == null) {
			MsgHelper.sendMsg(player, "§cNo container found for §e" + label + "§c!");
			return 0;
		}
		return untrustPlayerGlobal(player, target, globalPos, label);
	}

	/**
	 * MinecraftServer.getLevel returns null for a dimension that isn't loaded, so the label route
	 * stops with a message instead of reaching trustPlayer without a world.
	 */
	private static int trustPlayerGlobal(ServerPlayer player, String target, GlobalPos globalPos, String label) {
		ServerLevel world = player.level().getServer().getLevel(globalPos.dimension());
		if (world == null) {
			MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
			return 0;
		}
		return trustPlayer(player, world, target, globalPos.pos(), label);
	}

	/**
	 * Same dimension lookup as trustPlayerGlobal, leading to untrustPlayer.
	 */
	private static int untrustPlayerGlobal(ServerPlayer player, String target, GlobalPos globalPos, String label) {
		ServerLevel world = player.level().getServer().getLevel(globalPos.dimension());
		if (world == null) {
			MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
			return 0;
		}
		return untrustPlayer(player, world, target, globalPos.pos(), label);
	}

	/**
	 * Checks run in a fixed order: a position exists, a lock exists, the caller owns it, then
	 * whether the name is already trusted. getOwner is reached only after isAnyLocked passed, and
	 * its result is used with equals without a null check. The target is the typed name string,
	 * not a UUID, so trust is checked and added by name. Every refusal returns 0, including a
	 * duplicate trust.
	 */
	private static int trustPlayer(ServerPlayer player, ServerLevel world, String target, BlockPos pos, String label) {
		if (pos == null) {
			MsgHelper.sendMsg(player, "§cNo container found!");
			return 0;
		}
		if (!LockManager.isAnyLocked(world, pos)) {
			MsgHelper.sendMsg(player, "§cThat container isn't locked!");
			return 0;
		}
		UUID owner = LockManager.getOwner(world, pos);
		if (!owner.equals(player.getUUID())) {
			MsgHelper.sendMsg(player, "§cYou don't own it!");
			return 0;
		}
		if (LockManager.isTrusted(world, owner, pos, target)) {
			MsgHelper.sendMsg(player, "§e" + target + " is already trusted.");
			return 0;
		}

		LockManager.addTrusted(world, owner, pos, target);
		if (label != null) {
			MsgHelper.sendMsg(player, "§aTrusted §e" + target + "§a with §e" + label);
		} else {
			MsgHelper.sendMsg(player, "§aTrusted §e" + target);
		}
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * Mirrors trustPlayer with the last check inverted: untrusting a name that isn't trusted is
	 * refused with 0 rather than treated as a successful no-op.
	 */
	private static int untrustPlayer(ServerPlayer player, ServerLevel world, String target, BlockPos pos, String label) {
		if (pos == null) {
			MsgHelper.sendMsg(player, "§cNo container found!");
			return 0;
		}
		if (!LockManager.isAnyLocked(world, pos)) {
			MsgHelper.sendMsg(player, "§cThat container isn't locked!");
			return 0;
		}
		UUID owner = LockManager.getOwner(world, pos);
		if (!owner.equals(player.getUUID())) {
			MsgHelper.sendMsg(player, "§cYou don't own it!");
			return 0;
		}
		if (!LockManager.isTrusted(world, owner, pos, target)) {
			MsgHelper.sendMsg(player, "§e" + target + " isn't trusted.");
			return 0;
		}

		LockManager.removeTrusted(world, owner, pos, target);
		if (label != null) {
			MsgHelper.sendMsg(player, "§aUntrusted §e" + target + "§a with §e" + label);
		} else {
			MsgHelper.sendMsg(player, "§aUntrusted §e" + target);
		}
		return Command.SINGLE_SUCCESS;
	}
}
