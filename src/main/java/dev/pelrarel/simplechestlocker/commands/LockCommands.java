/*
 * Handles the lock and unlock chat commands for a player. handleLock acts only on the container
 * the player is looking at. It checks the config blacklist, then asks LockManager to record the
 * player as owner. handleUnlock can instead take a target argument that resolves to a position in
 * any loaded dimension, and it requires the caller to own the lock before removing it. Both return
 * Command.SINGLE_SUCCESS on success and 0 after sending an error message.
 */
package dev.pelrarel.simplechestlocker.commands;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.pelrarel.simplechestlocker.LockConfig;
import dev.pelrarel.simplechestlocker.LockManager;
import dev.pelrarel.simplechestlocker.helpers.MsgHelper;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class LockCommands {
	private LockCommands() {
	}

	public static int handleLock(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		BlockPos pos = CommandHelper.getTargetedContainerPos(player);
		var world = player.level().getLevel();

		if (pos == null) {
			MsgHelper.sendMsg(player, "§cNo container in sight!");
			return 0;
		}

		if (LockConfig.isBlacklisted(world, pos)) {
			MsgHelper.sendMsg(player, "§cThis block is blacklisted in the config!");
			return 0;
		}

		// lockChest returns false when the position is already locked, so a second lock on the
		// same chest answers "Already locked!" and returns 0.
		boolean added = LockManager.lockChest(world, player.getUUID(), pos);
		if (added) {
			MsgHelper.sendMsg(player, "§aContainer locked!");
			return Command.SINGLE_SUCCESS;
		} else {
			MsgHelper.sendMsg(player, "§cAlready locked!");
			return 0;
		}
	}

	public static int handleUnlock(CommandContext<CommandSourceStack> ctx) {
		ServerPlayer player = ctx.getSource().getPlayer();
		ServerLevel world = player.level().getLevel();
		BlockPos pos = CommandHelper.getTargetedContainerPos(player);

		// The target argument is optional. When the command ran without it, getString throws
		// IllegalArgumentException, which is swallowed so the looked-at position is kept. A blank
		// or whitespace-only target also keeps it.
		try {
			String target = StringArgumentType.getString(ctx, "target").trim();
			if (!target.isEmpty()) {
				GlobalPos globalPos = CommandHelper.resolveTarget(player, target);
				if (globalPos == null) {
					MsgHelper.sendMsg(player, "§cNo container found for §e" + target + "§c!");
					return 0;
				}
				ServerLevel targetWorld = player.level().getServer().getLevel(globalPos.dimension());
				if (targetWorld == null) {
					MsgHelper.sendMsg(player, "§cThat container's dimension isn't loaded!");
					return 0;
				}
				world = targetWorld;
				pos = globalPos.pos();
			}
		} catch (IllegalArgumentException ignored) {
		}

		// These checks run after target resolution, so they apply to whichever world and position
		// were finally chosen.
		if (!CommandHelper.requireTargetedContainer(player, pos)) return 0;
		if (!CommandHelper.requireOwnership(player, world, pos)) return 0;

		LockManager.removeLock(world, pos);
		MsgHelper.sendMsg(player, "§aContainer unlocked.");
		return Command.SINGLE_SUCCESS;
	}
}
