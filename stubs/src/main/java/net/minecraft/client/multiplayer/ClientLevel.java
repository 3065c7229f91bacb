// Stand-in for Minecraft's ClientLevel: the client's view of the server level's blocks.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level serverLevel) {
        super(serverLevel);
    }

    @Override public boolean isClientSide() { return true; }

    @Override public List<? extends Player> players() { return List.of(Minecraft.getInstance().player); }
}
