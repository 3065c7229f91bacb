/*
 * Builds the "/scl" command tree and registers it with Brigadier through Fabric's command
 * registration callback. Each subcommand sends its context to a static handler in the command
 * classes. Unlock, unlabel, players and list attach one handler both to the bare literal and to
 * its optional argument, so that handler must cope with the argument being absent. Target and
 * label arguments take suggestions from CommandHelper, and player arguments suggest online
 * players. The gui subcommand is handled here and opens the main menu for the player who ran it.
 */
package dev.pelrarel.simplechestlocker;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import dev.pelrarel.simplechestlocker.commands.CommandHelper;
import dev.pelrarel.simplechestlocker.commands.InfoCommands;
import dev.pelrarel.simplechestlocker.commands.LabelCommands;
import dev.pelrarel.simplechestlocker.commands.LockCommands;
import dev.pelrarel.simplechestlocker.commands.TrustCommands;
import dev.pelrarel.simplechestlocker.gui.SCLMenuOpener;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

public class CommandHandler
{

	/**
	 * Nothing is added to any dispatcher until this runs, so it must be called before the
	 * registration callback fires.
	 */
	public static void registerCommands()
	{
		// The argument types decide how input is split: greedyString takes the rest of the line,
		// spaces included, so it only appears as the last argument, while word stops at the first
		// space, which lets "label" and "rename" read a label and then a separate target. The page
		// argument of list is bounded by integer(1), so zero or negative pages are rejected while
		// parsing and never reach handleList.
		CommandRegistrationCallback.EVENT.register(( dispatcher, registryAccess, environment ) -> dispatcher.register(
				Commands.literal( "scl" )
				// version
				.then( Commands.literal( "version" ).executes( InfoCommands::handleVersion ) )
				// help
				.then( Commands.literal( "help" ).executes( InfoCommands::handleHelp ) )
				// lock
				.then( Commands.literal( "lock" ).executes( LockCommands::handleLock ) )
				// unlock, optionally with a target
				.then( Commands.literal( "unlock" )
						.executes( LockCommands::handleUnlock )
						.then( Commands.argument( "target", StringArgumentType.greedyString() )
								.suggests( CommandHelper::suggestTargets )
								.executes( LockCommands::handleUnlock ) ) )
				// label
				.then( Commands.literal( "label" )
						.then( Commands.argument( "label", StringArgumentType.word() )
								.executes( LabelCommands::handleLabel )
								.then( Commands.argument( "target", StringArgumentType.word() )
										.suggests( CommandHelper::suggestTargets )
										.executes( LabelCommands::handleLabelTargeted ) ) ) )
				// rename
				.then( Commands.literal( "rename" )
						.then( Commands.argument( "label", StringArgumentType.word() )
								.executes( LabelCommands::handleRename )
								.then( Commands.argument( "target", StringArgumentType.word() )
										.suggests( CommandHelper::suggestTargets )
										.executes( LabelCommands::handleRenameTargeted ) ) ) )
				// unlabel, optionally with a target
				.then( Commands.literal( "unlabel" )
						.executes( LabelCommands::handleUnlabel )
						.then( Commands.argument( "target", StringArgumentType.greedyString() )
								.suggests( CommandHelper::suggestTargets )
								.executes( LabelCommands::handleUnlabel ) ) )
				// trust
				.then( Commands.literal( "trust" )
						.then( Commands.argument( "player", StringArgumentType.word() )
								.suggests( CommandHelper::suggestOnlinePlayers )
								.executes( TrustCommands::handleTrust )
								.then( Commands.argument( "label", StringArgumentType.greedyString() )
										.suggests( CommandHelper::suggestTargets )
										.executes( TrustCommands::handleTrustLabel ) ) ) )
				// untrust
				.then( Commands.literal( "untrust" )
						.then( Commands.argument( "player", StringArgumentType.word() )
								.suggests( CommandHelper::suggestOnlinePlayers )
								.executes( TrustCommands::handleUntrust )
								.then( Commands.argument( "label", StringArgumentType.greedyString() )
										.suggests( CommandHelper::suggestTargets )
										.executes( TrustCommands::handleUntrustLabel ) ) ) )
				// players
				.then( Commands.literal( "players" )
						.executes( InfoCommands::handlePlayers )
						.then( Commands.argument( "label", StringArgumentType.greedyString() )
								.suggests( CommandHelper::suggestTargets )
								.executes( InfoCommands::handlePlayersLabel ) ) )
				// list
				.then( Commands.literal( "list" )
						.executes( InfoCommands::handleList )
						.then( Commands.argument( "page", IntegerArgumentType.integer( 1 ) )
								.executes( InfoCommands::handleList ) ) )
				// gui
				.then( Commands.literal( "gui" ).executes( CommandHandler::openGui ) )
		) );
	}

	/**
	 * Returns 0 when the command did not come from a player, for example from the server console,
	 * and SINGLE_SUCCESS (1) after opening the menu.
	 */
	private static int openGui( CommandContext<CommandSourceStack> ctx )
	{
		// getPlayer gives null when the source entity is not a server player, so this check stops
		// a non-player source before a menu is opened for it.
		ServerPlayer player = ctx.getSource().getPlayer();
		if( player == null )
			return 0;

		SCLMenuOpener.get( player ).openMainMenu();
		return Command.SINGLE_SUCCESS;
	}
}
