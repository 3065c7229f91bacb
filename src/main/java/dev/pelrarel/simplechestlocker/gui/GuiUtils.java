/*
 * Finds the lockable block a server-side player is looking at, for use by the menus.
 */
package dev.pelrarel.simplechestlocker.gui;

import dev.pelrarel.simplechestlocker.LockableContainers;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class GuiUtils {
	private GuiUtils() {
	}

	/**
	 * Ray-casts 6 blocks with partial tick 1.0 and fluids ignored. Returns null for a non-server
	 * player, for a hit that isn't a block, or for a block that LockableContainers does not
	 * accept.
	 */
	public static BlockPos getTargetedContainerPos(Player player) {
		if (player instanceof ServerPlayer serverPlayer) {
			HitResult hit = serverPlayer.pick(6.0D, 1.0F, false);
			if (hit.getType() != HitResult.Type.BLOCK) return null;
			var blockHit = (BlockHitResult) hit;
			var pos = blockHit.getBlockPos();
			if (!LockableContainers.isLockable(serverPlayer.level(), pos)) return null;
			return pos;
		}
		return null;
	}
}
