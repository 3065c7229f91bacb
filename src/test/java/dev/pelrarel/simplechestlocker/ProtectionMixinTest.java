/*
 * Runs each protection once with its config switch on and once off. A locked chest must resist
 * pistons, explosions or hoppers only while that switch is on. An unlocked chest beside it must be
 * affected every time. Each switch is set on the loaded config before the containers are placed.
 */
package dev.pelrarel.simplechestlocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

// Jobs 12-14: the mixins keep pistons, explosions and hoppers off locked containers while their switch is on.
class ProtectionMixinTest extends GameTest {
    /**
     * Two blocks apart on x, so the blast at x 1.5 reaches both and each can get its own piston to
     * the south.
     */
    static final BlockPos LOCKED = new BlockPos(0, 64, 0), FREE = new BlockPos(2, 64, 0);

    /** Alice locks a chest at locked; an unlocked chest stands at free. */
    void chests(BlockPos locked, BlockPos free) {
        place(locked, Blocks.CHEST);
        aim(alice, locked);
        assertEquals("scl | Container locked!", say(alice, "/scl lock"));
        place(free, Blocks.CHEST);
    }

    Container at(BlockPos pos) {
        return (Container) level.getBlockEntity(pos);
    }

    Block block(BlockPos pos) {
        return level.getBlockState(pos).getBlock();
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void pistonsPushLockedContainersOnlyUnprotected(boolean protect) {
        // Set straight on the loaded config object, which startServer reloads from a fresh file
        // for each test.
        LockConfig.get().protectFromPistons = protect;
        chests(LOCKED, FREE);
        at(FREE).setItem(0, new ItemStack(Items.DIAMOND));
        for (BlockPos chest : new BlockPos[] {LOCKED, FREE}) {
            // A placed piston faces north by default; event 0 makes it extend and push the chest
            // one block north.
            BlockPos piston = chest.relative(Direction.SOUTH);
            place(piston, Blocks.PISTON);
            ((PistonBaseBlock) Blocks.PISTON).triggerEvent(level.getBlockState(piston), level, piston, 0, 0);
        }
        // The locked chest stays put only when protected; the free one always moves, and its
        // diamond arrives with it one block north.
        assertEquals(protect ? Blocks.CHEST : Blocks.AIR, block(LOCKED));
        assertEquals(Blocks.AIR, block(FREE));
        assertEquals(Items.DIAMOND, at(FREE.relative(Direction.NORTH)).getItem(0).getItem());
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void explosionsSpareLockedContainersOnlyProtected(boolean protect) {
        LockConfig.get().protectFromExplosions = protect;
        chests(LOCKED, FREE);
        place(LOCKED.relative(Direction.EAST), Blocks.STONE);
        // A blast of power 1.5 centred between the chests, at x 1.5, reaches both and the stone
        // east of the locked one.
        new ServerExplosion(level, null, new Vec3(1.5, 64.5, 0.5), 1.5f).explode();
        assertEquals(protect ? Blocks.CHEST : Blocks.AIR, block(LOCKED));
        assertEquals(Blocks.AIR, block(FREE));
        // The stone beside the locked chest breaks either way, so only the lock saves the chest,
        // not its distance from the blast.
        assertEquals(Blocks.AIR, block(LOCKED.relative(Direction.EAST)));
    }

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void hoppersNeitherPullFromNorPushIntoLockedContainers(boolean protect) {
        LockConfig.get().protectFromHoppers = protect;
        // A second pair two blocks above; with a hopper placed under each top chest, every hopper
        // has a chest above to pull from and one below to push into.
        BlockPos[] tops = {LOCKED.relative(Direction.UP, 2), FREE.relative(Direction.UP, 2)};
        // The first call locks tops[0] and the second locks LOCKED, so both locked chests share a
        // column, as do both free ones.
        chests(tops[0], tops[1]);
        chests(LOCKED, FREE);
        for (BlockPos top : tops) {
            place(top.below(), Blocks.HOPPER);
            at(top).setItem(0, new ItemStack(Items.DIAMOND));
            at(top.below()).setItem(0, new ItemStack(Items.PAPER));
        }
        // One server tick lets each hopper push its paper down and pull the diamond from above.
        server.tick();
        // Protected: the locked top keeps its diamond, the locked bottom stays empty and the
        // hopper still holds paper. Unprotected: the paper moves down and the diamond takes its
        // place.
        assertEquals(protect, !at(tops[0]).isEmpty());
        assertEquals(protect, at(LOCKED).isEmpty());
        assertEquals(protect ? Items.PAPER : Items.DIAMOND, at(LOCKED.above()).getItem(0).getItem());
        // The free column always trades: the top empties and the chest below gets the paper.
        assertTrue(at(tops[1]).isEmpty());
        assertEquals(Items.PAPER, at(FREE).getItem(0).getItem());
        assertEquals(Items.DIAMOND, at(FREE.above()).getItem(0).getItem());
    }
}
