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
        List<BlockPos> positions = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.containing(center.x, center.y, center.z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos pos = c.offset(dx, dy, dz);
            // Each non-air block with its centre inside the radius goes; Minecraft casts rays that
            // block blast resistance weakens.
            if (!level.getBlockState(pos).isAir()
                    && center.distanceTo(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) <= radius) positions.add(pos);
        }
        return positions;
    }

    public int explode() {
        List<BlockPos> positions = calculateExplodedPositions();
        positions.forEach(pos -> level.removeBlock(pos, false));
        return positions.size();
    }
}
