/*
 * Client entry point: loads the icon items, then installs the cache's packet receivers ahead of
 * the renderer's tick and render hooks, which read that cache.
 */
package dev.pelrarel.simplechestlocker.client;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChestLockerClient implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("simplechestlocker");

    @Override
    public void onInitializeClient() {
        // Force class load so registration occurs on client
        Item locked = LockVisuals.LOCKED;
        Item unlocked = LockVisuals.UNLOCKED;

        LockClientState.init();
        LockOverlayRenderer.init();
    }
}
