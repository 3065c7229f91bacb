/*
 * Keeps the mod's settings in one lazily created instance that is read from and written to a
 * pretty-printed JSON file in the Fabric config directory. get loads the instance on first use.
 * load replaces it from disk, or, when the file is missing, creates defaults and writes them out.
 * Gson maps the public fields straight to JSON keys. isBlacklisted looks up the registry id of the
 * block at a position and checks it against the blacklist.
 */
package dev.pelrarel.simplechestlocker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LockConfig
{
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance()
			.getConfigDir().resolve( "simplechestlocker.json" );
	/**
	 * Stays null until the first get or load. Each load assigns a new object, so a caller that
	 * kept the old reference keeps seeing the old values.
	 */
	private static LockConfig INSTANCE;

	/**
	 * Gson builds the object with the default constructor, so any key missing from the file keeps
	 * the initial value set here.
	 */
	public boolean protectFromHoppers = true;
	public boolean protectFromPistons = true;
	public boolean protectFromExplosions = true;
	/**
	 * A new file is written with these placeholder ids. Entries are compared against full
	 * "namespace:path" ids.
	 */
	public List<String> blockBlacklist = new ArrayList<>( List.of( "example:block", "example:block2" ) );

	public static LockConfig get()
	{
		if( INSTANCE == null )
			load();
		return INSTANCE;
	}

	public static void load()
	{
		if( Files.exists( CONFIG_PATH ) )
		{
			try( BufferedReader reader = Files.newBufferedReader( CONFIG_PATH ) )
			{
				INSTANCE = GSON.fromJson( reader, LockConfig.class );
				// an empty file parses to null
				if( INSTANCE == null )
					INSTANCE = new LockConfig();
				// A key written as null in the JSON overrides the default, so the list is reset
				// here to keep isBlacklisted and other readers free of a null list.
				if( INSTANCE.blockBlacklist == null )
					INSTANCE.blockBlacklist = new ArrayList<>();
			}
			catch( IOException | JsonParseException e )
			{
				// Unlike the missing-file case, the defaults are not saved here, so the unreadable
				// file is left on disk unchanged.
				SimpleChestLocker.LOGGER.warn( "Failed to read config, using defaults", e );
				INSTANCE = new LockConfig();
			}
		}
		else
		{
			INSTANCE = new LockConfig();
			// Only a missing file causes defaults to be written, which creates the file on the
			// first run.
			save();
		}
	}

	public static void save()
	{
		try
		{
			// Makes sure the config directory exists before writing. It does nothing if the
			// directory is already there.
			Files.createDirectories( CONFIG_PATH.getParent() );
			try( BufferedWriter writer = Files.newBufferedWriter( CONFIG_PATH ) )
			{
				GSON.toJson( INSTANCE, LockConfig.class, writer );
			}
		}
		catch( IOException e )
		{
			SimpleChestLocker.LOGGER.warn( "Failed to save config", e );
		}
	}

	public static void reload()
	{
		load();
	}

	/**
	 * Returns true when any entry, as written or trimmed, equals the block's id. The comparison is
	 * case-sensitive, so " minecraft:barrel " matches minecraft:barrel but "Minecraft:barrel" does
	 * not. Null entries are skipped.
	 */
	public static boolean isBlacklisted( Level world, BlockPos pos )
	{
		List<String> blacklist = get().blockBlacklist;
		if( blacklist == null || blacklist.isEmpty() )
			return false;

		BlockState state = world.getBlockState( pos );
		Identifier blockId = BuiltInRegistries.BLOCK.getKey( state.getBlock() );
		if( blockId == null )
			return false;

		String fullId = blockId.toString();
		for( String entry : blacklist )
		{
			if( entry == null )
				continue;

			// first try exact match
			if( entry.equals( fullId ) )
				return true;

			// also try with surrounding whitespace trimmed
			String trimmed = entry.trim();
			if( trimmed.equals( fullId ) )
				return true;
		}
		return false;
	}
}
