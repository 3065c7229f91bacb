package dev.pelrarel.simplechestlocker.client;

import dev.pelrarel.simplechestlocker.SimpleChestLocker;
import dev.pelrarel.simplechestlocker.networking.LockOverlayPayloads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Client-side cache for lock state sent from the server.
 */
public final class LockClientState {

    /**
     * trusted holds a copy of the payload's list taken on receipt, so the cached record does not
     * share that list.
     */
    public record Info(boolean locked, String ownerName, String label, List<String> trusted) {}

    // Positions we know about
    private static final Map<BlockPos, Info> CACHE = new HashMap<>();
    // When we last requested each position (to avoid spamming)
    private static final Map<BlockPos, Long> PENDING = new HashMap<>();
    private static final long TTL_MS = 5000; // refresh window before re-request
    private static final long PENDING_COOLDOWN_MS = 1000; // don't rapid re-request same pos

    private LockClientState() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(LockOverlayPayloads.ClientboundLockInfo.TYPE, (payload, ctx) -> {
            BlockPos pos = payload.pos();
            Info info = new Info(payload.locked(), payload.ownerName(), payload.label(), new ArrayList<>(payload.trusted()));
            if (!payload.label().isEmpty()) {
                SimpleChestLocker.LOGGER.info("[SCL-DEBUG] Received lock info at {} locked={} owner='{}' label='{}'",
                        pos, payload.locked(), payload.ownerName(), payload.label());
            }
            // The CACHE monitor guards both CACHE and PENDING, so storing an entry and clearing
            // its pending timestamp happen together.
            synchronized (CACHE) {
                CACHE.put(pos, info);
                // With the timestamp gone, the next get() for this position finds no timestamp and
                // asks the server again, within the request cooldown.
                PENDING.remove(pos); // clear pending since we have it
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(LockOverlayPayloads.ClientboundLockInvalidate.TYPE, (payload, ctx) -> {
            invalidate(payload.pos());
        });
    }

    public static void invalidate(BlockPos pos) {
        synchronized (CACHE) { CACHE.remove(pos); }
    }

    /**
     * Returns the cached info even when stale and triggers a refresh if needed. Returns null when
     * the position is not cached yet; the answer arrives later through the receiver.
     */
    public static Info get(BlockPos pos) {
        synchronized (CACHE) {
            Info info = CACHE.get(pos);
            if (info != null) {
                boolean fresh = true;
                Long last = PENDING.get(pos);
                if (last == null) fresh = false; // no pending timestamp -> re-request
                if (last != null && System.currentTimeMillis() - last > TTL_MS) fresh = false; // consider expired
                // request() takes the same monitor again; Java monitors are reentrant, so this
                // does not block itself.
                if (!fresh) request(pos);
                return info;
            }
        }
        // Not in cache -> request and return null now
        request(pos);
        return null;
    }

    /**
     * Sends at most one query per position per 1000 ms. Calls at 0 ms and 600 ms send one query; a
     * call at 1000 ms sends again, because the skip needs a gap under 1000.
     */
    public static void request(BlockPos pos) {
        long now = System.currentTimeMillis();
        synchronized (CACHE) {
            Long last = PENDING.get(pos);
            if (last != null && (now - last) < PENDING_COOLDOWN_MS) return; // skip spam
            PENDING.put(pos, now);
        }
        // Sent after the lock is released.
        ClientPlayNetworking.send(new LockOverlayPayloads.ServerboundLockQuery(pos));
    }

    // Call periodically (e.g., client tick) to prune stale pending entries
    public static void tick() {
        synchronized (CACHE) {
            long now = System.currentTimeMillis();
            // Drop null cache entries and pending timestamps older than twice the cooldown
            CACHE.entrySet().removeIf(e -> {
                Info info = e.getValue();
                return info == null; // will not remove real info
            });
            // Timestamps older than 2000 ms are dropped, so PENDING only holds recent requests.
            PENDING.entrySet().removeIf(e -> (now - e.getValue()) > (PENDING_COOLDOWN_MS * 2));
        }
    }

    public static boolean isUnlockedForLocalPlayer(Info info) {
        // False for null or unlocked info, so "unlocked" means a locked container the local player
        // may open. Names are compared ignoring case.
        if (info == null || !info.locked()) return false;
        String localName = Minecraft.getInstance().getUser().getName();
        if (info.ownerName() != null && info.ownerName().equalsIgnoreCase(localName)) return true;
        for (String t : info.trusted()) {
            if (t != null && t.equalsIgnoreCase(localName)) return true;
        }
        return false;
    }

    public static Map<BlockPos, Info> snapshot() {
        // A copy taken under the lock, so callers can iterate it while receivers keep changing the
        // cache.
        synchronized (CACHE) { return Collections.unmodifiableMap(new HashMap<>(CACHE)); }
    }
}
