/*
 * Hides locked inventories from hoppers: at the head of HopperBlockEntity's getContainerAt, if
 * LockConfig enables hopper protection and LockEvents reports the position as locked on a server
 * level, the lookup returns null at once, so the caller finds no container there.
 */
package dev.pelrarel.simplechestlocker.mixin;

import dev.pelrarel.simplechestlocker.LockConfig;
import dev.pelrarel.simplechestlocker.LockEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HopperBlockEntity.class)
public abstract class HopperBlockEntityMixin {

    @Inject(
            method = "getContainerAt(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;DDD)Lnet/minecraft/world/Container;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void hideLockedContainers(Level world, BlockPos pos, BlockState state, double x, double y, double z,
                                             CallbackInfoReturnable<Container> cir) {
        if (!LockConfig.get().protectFromHoppers) return;

        if (world instanceof ServerLevel serverWorld && LockEvents.isInventoryLocked(serverWorld, pos)) {
            // Returning early skips the whole vanilla search, so a container entity in that block
            // space, such as a chest minecart, is hidden too.
            cir.setReturnValue(null);
        }
    }
}
