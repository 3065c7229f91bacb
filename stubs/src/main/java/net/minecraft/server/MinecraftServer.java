// Stand-in for Minecraft's MinecraftServer: the overworld and the nether, the players, the commands, ticks and a saving stop.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final DimensionDataStorage dataStorage;
    private final Commands commands;
    private int tickCount;

    /** Starts a server on the world folder: levels, then the commands (Fabric's command registration fires). */
    public MinecraftServer(Path worldDir) {
        dataStorage = new DimensionDataStorage(worldDir.resolve("data"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, dataStorage));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, null));
        commands = new Commands(Commands.CommandSelection.DEDICATED);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    public void tick() {
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Players leave, then the saved data is written. */
    public void stopServer() {
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) player.connection.onDisconnect();
        dataStorage.saveAndJoin();
    }
}
