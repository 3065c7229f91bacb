/*
 * Draws a lock icon on the front face of each container that the client lock cache marks as
 * locked, and a floating name tag when the local player is owner or trusted and is aiming at it.
 * Each client tick prunes old pending timestamps in the cache and then asks the server about every
 * lockable block near the player, so the cache fills before rendering reads it. Each render pass
 * walks a snapshot of that cache and collapses multi-block containers to one canonical position,
 * so a double chest gets one icon. It then positions, orients and submits the icon and the
 * optional label relative to the camera.
 */
package dev.pelrarel.simplechestlocker.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.pelrarel.simplechestlocker.LockableContainers;
import dev.pelrarel.simplechestlocker.SimpleChestLocker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class LockOverlayRenderer {

    private LockOverlayRenderer() {}

    public static void init() {
        // The scan covers 17 by 17 columns by 5 layers, 1445 positions per tick. request drops
        // repeats inside its 1000 ms cooldown, so each lockable position is queried at most about
        // once a second.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LockClientState.tick();
            prefetchAroundPlayer();
        });

        // Icons and labels are submitted while the level collects submits, which is the point
        // where the camera render state is available.
        LevelRenderEvents.COLLECT_SUBMITS.register(LockOverlayRenderer::renderWorld);
    }

    private static void prefetchAroundPlayer() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        ClientLevel level = mc.level;
        BlockPos playerPos = mc.player.blockPosition();
        int radius = 8;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -2; dy <= 2; dy++) {
                    BlockPos pos = playerPos.offset(dx, dy, dz);
                    // Unloaded positions are skipped before their block state is read, and air is
                    // skipped before the more expensive lockability check.
                    if (level.isLoaded(pos)) {
                        BlockState state = level.getBlockState(pos);
                        Block block = state.getBlock();
                        if (block == Blocks.AIR) continue;
                        if (LockableContainers.isLockable(level, pos)) {
                            LockClientState.request(pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds canonical positions already drawn in the current pass, so a container whose halves
     * were cached separately is drawn once.
     */
    private static final Set<BlockPos> RENDERED_THIS_FRAME = new HashSet<>();
    private static final Map<BlockPos, ItemStackRenderState> STATE_CACHE = new HashMap<>();

    /**
     * Picks the smallest part by X, then Y, then Z, so every half resolves to the same key
     * whichever half was cached. Example: parts (4,64,7) and (4,64,6) differ only in Z, so
     * (4,64,6) is returned. A single-block container, or no level, returns pos unchanged.
     */
    private static BlockPos canonicalHalf(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return pos;
        var parts = LockableContainers.resolveLockableBlocks(pos, mc.level);
        if (parts.length <= 1) return pos;
        BlockPos canonical = parts[0];
        for (BlockPos part : parts) {
            int cmp = (part.getX() != canonical.getX()) ? Integer.compare(part.getX(), canonical.getX())
                    : (part.getY() != canonical.getY()) ? Integer.compare(part.getY(), canonical.getY())
                    : Integer.compare(part.getZ(), canonical.getZ());
            if (cmp < 0) canonical = part;
        }
        return canonical;
    }

    /**
     * Horizontal facing is tried before full directional facing. Exceptions from getValue are
     * swallowed and fall through. Null means no facing, which renderWorld treats as +Z.
     */
    private static Direction facingFromBlock(BlockState state) {
        if (state.hasProperty(HorizontalDirectionalBlock.FACING)) {
            try { return state.getValue(HorizontalDirectionalBlock.FACING); } catch (Throwable ignored) {}
        }
        if (state.hasProperty(DirectionalBlock.FACING)) {
            try { return state.getValue(DirectionalBlock.FACING); } catch (Throwable ignored) {}
        }
        return null;
    }

    // Ray-aiming check: returns true if the player is looking at the lock icon.
    // Does two things:
    //   1. Block hit check — if the player is pointing at a block, it must be the chest.
    //   2. Cone test — the angle between the look direction and the direction to the icon
    //      must be within the tolerance for the current distance.
    private static boolean isLookingAtLock(Minecraft mc,
                                           BlockPos canonical,
                                           Vec3 iconAnchor) {
        // 1) If the player is pointing at a block, it must be this chest
        if (mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            // The parts are resolved from canonical, so aiming at either half of a double
            // container counts as aiming at this one.
            BlockPos hitPos = ((BlockHitResult) mc.hitResult).getBlockPos();
            var parts = LockableContainers.resolveLockableBlocks(canonical, mc.level);
            boolean onChest = false;
            for (BlockPos part : parts) {
                if (hitPos.equals(part)) { onChest = true; break; }
            }
            if (!onChest) return false;
        }

        if (mc.player == null) return false;

        Vec3 eye = mc.gameRenderer.mainCamera().position();
        // getViewVector returns the unit direction the camera is pointing at
        Vec3 look = mc.player.getViewVector(1.0f);

        // 2) Angle between look direction and direction to the icon
        Vec3 toIcon = iconAnchor.subtract(eye);
        double dist = toIcon.length();
        // Within 0.001 of the anchor the direction is undefined, so it counts as looking.
        if (dist < 0.001) return true;
        // The dot product is clamped to [-1, 1] because rounding can push it slightly outside, and
        // acos would then return NaN.
        double cos = Math.max(-1.0, Math.min(1.0, toIcon.normalize().dot(look)));
        double angle = Math.acos(cos);

        // Max angular tolerance: the angle 0.35 blocks subtend at distance `dist`.
        double maxAngle = Math.atan(0.35 / dist);

        // Example: at distance 3.5 the tolerance is atan(0.1), about 0.0997 rad or 5.7 degrees. It
        // narrows with distance, so the accepted target stays about 0.35 blocks wide.
        return angle <= maxAngle;
    }

    private static int chestLight(Minecraft mc, BlockPos pos) {
        if (mc.level == null) return 0xF000F0;
        try {
            int emission = mc.level.getBlockState(pos).getLightEmission();
            int light = mc.level.getRawBrightness(pos, emission);
            // Fall back to full brightness when the raw brightness is 0
            return (light == 0) ? 0xF000F0 : light;
        } catch (Throwable ignore) { return 0xF000F0; }
    }

    /**
     * Runs once per frame. fresh collects the render states used this frame, and the tail of the
     * method clears and drops any STATE_CACHE entry that is not in it.
     */
    private static void renderWorld(LevelRenderContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        SubmitNodeCollector collector = ctx.submitNodeCollector();

        CameraRenderState cameraState = ctx.levelState().cameraRenderState;
        if (cameraState == null) return;

        // Falls back to the main camera's position when the render state carries none.
        Vec3 camPos = cameraState.pos != null ? cameraState.pos : mc.gameRenderer.mainCamera().position();

        RENDERED_THIS_FRAME.clear();
        ItemModelResolver resolver = mc.getItemModelResolver();
        Map<BlockPos, ItemStackRenderState> fresh = new HashMap<>();

        for (var entry : LockClientState.snapshot().entrySet()) {
            BlockPos pos = entry.getKey();
            LockClientState.Info info = entry.getValue();
            // Unlocked entries get no icon and no label.
            if (info == null || !info.locked()) continue;

            BlockPos canonical = canonicalHalf(pos);
            // add returns false for the second half of a container whose other half was already
            // drawn this frame.
            if (!RENDERED_THIS_FRAME.add(canonical)) continue;
            // The block is no longer lockable, for example broken or replaced, so its cached entry
            // is dropped and skipped until the server sends new info.
            if (!LockableContainers.isLockable(mc.level, canonical)) {
                LockClientState.invalidate(pos);
                continue;
            }

            var parts = LockableContainers.resolveLockableBlocks(canonical, mc.level);
            double cx, cy, cz;
            // Multi-part containers centre the icon horizontally between their parts and take y
            // from the first part. Example: parts (4,64,6) and (4,64,7) give a centre of (4.5,
            // 64.5, 7.0).
            if (parts.length > 1) {
                cx = 0; cz = 0;
                for (BlockPos p : parts) { cx += p.getX() + 0.5; cz += p.getZ() + 0.5; }
                cx /= parts.length; cz /= parts.length;
                cy = parts[0].getY() + 0.5;
            } else {
                cx = canonical.getX() + 0.5; cy = canonical.getY() + 0.5; cz = canonical.getZ() + 0.5;
            }
            Vec3 blockCenter = new Vec3(cx, cy, cz);

            BlockState state = mc.level.getBlockState(canonical);
            Direction facing = facingFromBlock(state);
            Vec3 faceNormal;
            float yawDeg = 0f;
            // Vertical or missing facing falls back to a +Z normal with zero yaw.
            if (facing != null && facing != Direction.UP && facing != Direction.DOWN) {
                faceNormal = new Vec3(facing.getStepX(), 0, facing.getStepZ());
                // atan2(x, z) gives the yaw that turns +Z onto the normal: east (1,0,0) gives 90
                // degrees, and north (0,0,-1) gives 180.
                yawDeg = (float) Math.toDegrees(Math.atan2(faceNormal.x, faceNormal.z));
            } else {
                faceNormal = new Vec3(0, 0, 1);
                yawDeg = 0f;
            }

            // Lock icon on the side face, 0.05 blocks below center
            Vec3 anchor = blockCenter.add(faceNormal.scale(0.5)).add(0, -0.05, 0);

            // Reuse per-BlockPos render state when available
            ItemStackRenderState iconState = STATE_CACHE.get(canonical);
            // A state taken from STATE_CACHE is cleared before it is refilled; otherwise a new
            // state is created in fresh.
            if (iconState == null) {
                iconState = fresh.computeIfAbsent(canonical, k -> new ItemStackRenderState());
            } else {
                iconState.clear();
                fresh.put(canonical, iconState);
            }
            // The icon shows unlocked only when the local player's name matches the owner or a
            // trusted name, ignoring case.
            ItemStack stack = new ItemStack(info.locked() && LockClientState.isUnlockedForLocalPlayer(info) ? LockVisuals.UNLOCKED : LockVisuals.LOCKED);
            resolver.updateForNonLiving(iconState, stack, ItemDisplayContext.FIXED, mc.player);

            PoseStack mtx = new PoseStack();
            mtx.pushPose();
            // Translation is camera-relative: the anchor minus the camera position.
            mtx.translate(anchor.x - camPos.x, anchor.y - camPos.y, anchor.z - camPos.z);
            mtx.mulPose(Axis.YP.rotationDegrees(yawDeg));
            // Half-size icon
            float iconScale = 0.5f;
            // Push icon forward off the chest face
            float iconDepth = 0.5f * iconScale;
            // The translate comes after the yaw rotation and before the scale, so the 0.25 offset
            // is in block units along the face normal.
            mtx.translate(0, 0, iconDepth);
            mtx.scale(iconScale, iconScale, iconScale);
            int light = 0xF000F0;
            // A failure for one icon is logged and the loop moves on to the next container.
            try { iconState.submit(mtx, collector, light, OverlayTexture.NO_OVERLAY, 0); }
            catch (Throwable t) { SimpleChestLocker.LOGGER.warn("Failed to submit lock icon for {}: {}", canonical, t.toString()); }
            mtx.popPose();

            // A label needs all three conditions: a non-empty label, owner or trusted status, and
            // aim. It sits 0.7 out from the centre and 0.3 down, so it appears in front of and
            // below the icon.
            if (!info.label().isEmpty() && LockClientState.isUnlockedForLocalPlayer(info) && isLookingAtLock(mc, canonical, anchor)) {
                Vec3 labelAnchor = blockCenter.add(faceNormal.scale(0.7)).add(0, -0.3, 0);
                try {
                    LabelSubmitter.submitLabel(collector, labelAnchor, info.label(), cameraState, camPos);
                    logLabelSubmit(canonical, labelAnchor, info.label());
                } catch (Throwable t) { SimpleChestLocker.LOGGER.error("Failed to submit label for {}: {}", canonical, t.toString()); }
            } else if (!info.label().isEmpty()) {
                // For containers with a label that fail a condition, both conditions are logged,
                // and aiming is evaluated again for the message.
                SimpleChestLocker.LOGGER.info("[SCL-DEBUG] Label skipped for {}: ownerMatch={} aimingAtIcon={}",
                        canonical,
                        LockClientState.isUnlockedForLocalPlayer(info),
                        isLookingAtLock(mc, canonical, anchor));
            }
        }

        // Render states from STATE_CACHE that were not used this frame are cleared.
        for (var e : STATE_CACHE.entrySet()) {
            if (fresh.containsKey(e.getKey())) continue;
            e.getValue().clear();
        }
        // Those unused keys are then removed from STATE_CACHE.
        Set<BlockPos> invalidated = new HashSet<>(STATE_CACHE.keySet());
        invalidated.removeAll(fresh.keySet());
        STATE_CACHE.keySet().removeAll(invalidated);
    }

    private static final class LabelSubmitter {
        /**
         * The pose carries only the negative camera translation, because the world position is
         * passed separately to submitNameTag. The tag is drawn with full-bright light 0xF000F0.
         */
        static void submitLabel(SubmitNodeCollector collector, Vec3 worldPos, String label, CameraRenderState cameraState, Vec3 camPos) {
            PoseStack pose = new PoseStack();
            pose.pushPose();
            pose.translate(-camPos.x, -camPos.y, -camPos.z);
            collector.submitNameTag(pose, worldPos, 0, Component.literal(label), false, 0xF000F0, cameraState);
            pose.popPose();
        }
    }

    // Simple throttle for label submit debug logs
    private static long lastLabelSubmitLog = 0;
    /**
     * lastLabelSubmitLog is shared by all containers, so at most one submit line is logged per
     * second overall.
     */
    private static void logLabelSubmit(BlockPos canonical, Vec3 anchor, String label) {
        long now = System.currentTimeMillis();
        if (now - lastLabelSubmitLog < 1000) return; // 1 per second max
        lastLabelSubmitLog = now;
        SimpleChestLocker.LOGGER.info("[SCL-DEBUG] Submitting label '{}' for {} at ({}, {}, {})",
                label, canonical, (float) anchor.x, (float) anchor.y, (float) anchor.z);
    }
}
