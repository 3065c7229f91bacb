/*
 * Keeps a piston from extending when the block directly in front of it is locked and piston
 * protection is enabled, by cancelling moveBlocks before it runs and returning false.
 */
package dev.pelrarel.simplechestlocker.mixin;

import dev.pelrarel.simplechestlocker.LockConfig;
import dev.pelrarel.simplechestlocker.LockManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.piston.PistonBaseBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PistonBaseBlock.class)
public abstract class PistonBlockMixin {

    @Inject(method = "moveBlocks", at = @At("HEAD"), cancellable = true)
    private void preventPistonInteractionWithLockedBlock(
            Level world,
            BlockPos pos,
            Direction dir,
            boolean extend,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only server-side extension is checked; retraction and client worlds pass through
        // untouched.
        if (world.isClientSide()) return;

        if (!extend) return;
        if (!LockConfig.get().protectFromPistons) return;

        if (world instanceof ServerLevel serverWorld) {
            // Only the block next to the piston face in the push direction is looked up; e.g. a
            // piston at (0,64,0) facing east checks (1,64,0).
            BlockPos pushedBlockPos = pos.relative(dir);
            if (LockManager.isLocked(serverWorld, pushedBlockPos)) {
                cir.setReturnValue(false);
            }
        }
    }
}
