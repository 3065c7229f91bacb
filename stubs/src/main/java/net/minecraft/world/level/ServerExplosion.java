// Stand-in for Minecraft's ServerExplosion: removes the blocks within its radius.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion {
    private final ServerLevel level;
    private final Vec3 center;
    private final float radius;

    public ServerExplosion(ServerLevel level, Entity source, Vec3 center, float radius) {
        this.level = level;
        this.center = center;
        this.radius = radius;
    }

    public ServerLevel level() { return level; }

    private List<BlockPos> calculateExplodedPositions() {
        return new ArrayList<>();
    }

    public int explode() {
        List<BlockPos> positions = calculateExplodedPositions();
        positions.forEach(pos -> level.removeBlock(pos, false));
        return positions.size();
    }
}
