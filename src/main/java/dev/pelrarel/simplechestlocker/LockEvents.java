/*
 * Enforces locks on the server by hooking block use and block breaking and asking LockManager for
 * lock state, owner and trust. Opening is refused only for players who are neither the owner nor
 * trusted. Breaking is refused for everyone except the owner. When the owner breaks a locked
 * block, the lock is moved to the container's remaining parts and then removed from the broken
 * position. Client-side events always pass through unchanged.
 */
package dev.pelrarel.simplechestlocker;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;

public class LockEvents
{

	public static void register()
	{
		// right-click to open
		UseBlockCallback.EVENT.register( ( player, world, hand, hit ) ->
		{
			if( world.isClientSide() || !( world instanceof ServerLevel serverWorld ) )
				return InteractionResult.PASS;

			BlockPos clickPos = hit.getBlockPos();
			String playerName = player.getName().getString();

			// Unlocked blocks fall through to normal interaction.
			if( !LockManager.isAnyLocked( serverWorld, clickPos ) )
				return InteractionResult.PASS;

			// A locked position without a known owner is treated as unlocked.
			UUID owner = LockManager.getOwner( serverWorld, clickPos );
			if( owner == null )
				return InteractionResult.PASS;

			// Trust is looked up by the player's name, not by UUID, together with the owner and
			// position.
			if( !owner.equals( player.getUUID() ) && !LockManager.isTrusted( serverWorld, owner, clickPos, playerName ) )
			{
				if( player instanceof ServerPlayer sp )
					sp.sendOverlayMessage( Component.literal( "This container is locked!" ).withColor( TextColor.RED ) );
				// FAIL cancels the interaction, so the container does not open.
				return InteractionResult.FAIL;
			}

			return InteractionResult.PASS;
		} );

		// prevent breaking
		PlayerBlockBreakEvents.BEFORE.register( ( world, player, breakPos, state, blockEntity ) ->
		{
			if( world.isClientSide() || !( world instanceof ServerLevel serverWorld ) )
				return true;

			// resolve the container's parts before the break so the lock can be migrated
			BlockPos[] parts = LockableContainers.resolveLockableBlocks( breakPos, serverWorld );

			// Breaking an unlocked block is always allowed. The parts were resolved first anyway,
			// because once the break happens they can no longer be found.
			if( !LockManager.isAnyLocked( serverWorld, breakPos ) )
			{
				return true;
			}

			UUID owner = LockManager.getOwner( serverWorld, breakPos );
			if( owner == null )
				return true;

			UUID playerId = player.getUUID();
			// Trust is not checked here, so trusted players may open the container but not break
			// it.
			if( !owner.equals( playerId ) )
			{
				if( player instanceof ServerPlayer sp )
					sp.sendOverlayMessage( Component.literal( "You cannot break a locked container!" ).withColor( TextColor.RED ) );
				return false;
			}

			// keeping data tidy after break
			try
			{
				// Migration runs before removal so that the lock reaches the remaining parts
				// before the entry at the broken position is deleted.
				LockManager.migrateLockOnPartRemoved( serverWorld, breakPos, parts );
				LockManager.removeLock( serverWorld, breakPos, false );
			}
			catch( Throwable t )
			{
				// Any failure while updating lock data is only logged, and the break still goes
				// ahead.
				SimpleChestLocker.LOGGER.warn( "Failed to update lock data after breaking {}: {}", breakPos, t.toString() );
			}
			return true;
		} );
	}

	/**
	 * Returns true only when the position is locked and its block entity is a Container. A locked
	 * block without an inventory gives false.
	 */
	public static boolean isInventoryLocked( ServerLevel world, BlockPos pos )
	{
		if( !LockManager.isLocked( world, pos ) )
			return false;
		return world.getBlockEntity( pos ) instanceof Container;
	}
}
