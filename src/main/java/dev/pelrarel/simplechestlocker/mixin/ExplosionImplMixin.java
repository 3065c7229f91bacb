/*
 * Stops explosions from destroying locked blocks when explosion protection is enabled in the
 * config. It does this by filtering locked positions out of the list of blocks the explosion has
 * computed it will break.
 */
package dev.pelrarel.simplechestlocker.mixin;

import dev.pelrarel.simplechestlocker.LockConfig;
import dev.pelrarel.simplechestlocker.LockManager;

import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerExplosion.class)
public abstract class ExplosionImplMixin {

    /**
     * Shadowed from ServerExplosion to get the level whose lock records are checked.
     */
    @Shadow public abstract ServerLevel level();

    @Inject(
            method = "calculateExplodedPositions",
            at = @At("RETURN"),
            cancellable = true
    )
    private void protectLockedContainers(CallbackInfoReturnable<List<BlockPos>> cir) {
        if (!LockConfig.get().protectFromExplosions) return;

        // The list is edited in place through its iterator, so the same filtered list object is
        // what the method returns, without the return value being replaced.
        List<BlockPos> affectedBlocks = cir.getReturnValue();
        if (affectedBlocks == null || affectedBlocks.isEmpty()) return;

        ServerLevel serverWorld = this.level();
        Iterator<BlockPos> iterator = affectedBlocks.iterator();

        while (iterator.hasNext()) {
            BlockPos pos = iterator.next();

            if (LockManager.isLocked(serverWorld, pos)) {
                iterator.remove();
            }
        }
    }
}
