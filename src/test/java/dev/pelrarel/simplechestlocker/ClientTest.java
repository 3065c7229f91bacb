/*
 * Tests the client side of locks. After a tick, the client's lock cache holds each nearby
 * container's lock flag, owner name, label and trusted names. Each rendered frame draws an icon on
 * the front of locked containers, locked for one the viewer may not open and unlocked for her own
 * or one she is trusted on. It also draws a name tag with the label of the container she looks at.
 * Each test starts a client for alice, then sets up locks through server chat commands before
 * ticking or rendering.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.pelrarel.simplechestlocker.client.LockClientState;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Jobs 17 and 18: Alice's client asks about the containers around her and draws their locks. Each test uses its own
// positions, as the client's cache outlives a test.
class ClientTest extends GameTest {
    /**
     * The two model ids the overlay draws, which icons returns and the assertions compare against.
     */
    static final String LOCKED = "simplechestlocker:item/lock_locked", UNLOCKED = "simplechestlocker:item/lock_unlocked";
    Minecraft mc;

    @BeforeEach
    void startClient() {
        mc = Minecraft.start(alice);
    }

    /**
     * Aims first because lock, label and trust all act on the container in sight; the extra
     * commands therefore hit the same container just locked.
     */
    void lock(ServerPlayer player, BlockPos pos, String... more) {
        aim(player, pos);
        assertTrue(say(player, "/scl lock").contains("locked"));
        for (String command : more) say(player, command);
    }

    /**
     * Ticks before drawing so the client's lock state is refreshed for what it now looks at;
     * renderFrame alone is used where a test wants no refresh.
     */
    SubmitNodeCollector frame() {
        mc.tick();
        return mc.renderFrame();
    }

    /** The icon models drawn within a block of the north face's centre of the container spanning from to to. */
    static List<String> icons(SubmitNodeCollector frame, BlockPos from, BlockPos to) {
        // The middle of the north face: for a double chest with halves at x 100 and 101, x is (100
        // + 101) / 2.0 + 0.5 = 101.0, y is half a block up and z is the north edge.
        Vec3 front = new Vec3((from.getX() + to.getX()) / 2.0 + 0.5, from.getY() + 0.5, from.getZ());
        // Keeps only icons within one block of that point and north of it, in front of the face,
        // so the containers three blocks away along x never show up here.
        return frame.items.stream().filter(i -> i.position().distanceTo(front) < 1 && i.position().z < front.z)
                .map(SubmitNodeCollector.ItemSubmit::model).toList();
    }

    @Test
    void lockInfoComesFromTheServerAndUnlockInvalidatesIt() {
        BlockPos chest = new BlockPos(100, 64, 0), far = new BlockPos(100, 64, -6);
        placeDoubleChest(chest);
        place(far, Blocks.BARREL);
        lock(bob, chest, "/scl label stash", "/scl trust Alice");
        lock(bob, far);
        aim(alice, chest);
        mc.tick();
        // One tick after aiming at the left half fills its cache entry with the lock flag, the
        // owner's name, the label and the trusted names sent by the server.
        assertEquals(new LockClientState.Info(true, "Bob", "stash", List.of("Alice")), LockClientState.snapshot().get(chest));
        assertFalse(LockClientState.snapshot().get(far).locked());

        aim(bob, chest);
        say(bob, "/scl unlock");
        // renderFrame is called without a tick, so the double chest loses its icon only if the
        // unlock already reached the client's cache.
        assertEquals(List.of(), icons(mc.renderFrame(), chest, chest.relative(Direction.EAST)));
    }

    @Test
    void overlayDrawsLockIconsAndTheLabelWhileLookedAt() {
        // Three containers three blocks apart along x, so each face's one-block window sees only
        // its own icon.
        BlockPos other = new BlockPos(200, 64, 0), own = new BlockPos(203, 64, 0), shared = new BlockPos(206, 64, 0);
        place(other, Blocks.CHEST);
        place(own, Blocks.CHEST);
        placeDoubleChest(shared);
        lock(bob, other);
        lock(alice, own, "/scl label mine");
        lock(bob, shared, "/scl trust Alice");
        aim(alice, own);
        SubmitNodeCollector frame = frame();
        // bob's chest, where alice is not trusted, shows the locked model; her own chest and the
        // one bob trusts her on show the unlocked one.
        assertEquals(List.of(LOCKED), icons(frame, other, other));
        assertEquals(List.of(UNLOCKED), icons(frame, own, own));
        assertEquals(List.of(UNLOCKED), icons(frame, shared, shared.relative(Direction.EAST)));
        // The only name tag is the label of own, the container being looked at.
        assertEquals(List.of("mine"), frame.nameTags.stream().map(SubmitNodeCollector.NameTagSubmit::text).toList());

        aim(alice, other);
        // Aiming at an unlabeled container leaves the frame with no name tag at all.
        assertEquals(List.of(), frame().nameTags);
    }
}
