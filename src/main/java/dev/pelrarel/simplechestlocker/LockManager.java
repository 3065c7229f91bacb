/*
 * Stores, as one saved-data object kept by the overworld, which player owns each locked container
 * block, which player names each owner trusts at each block, and each owner's label for each
 * block. Every public method fetches that shared instance through get and, for most operations,
 * expands the given position to both halves of a double chest through LockableContainers, then
 * reads or writes one entry per half. Mutating methods mark the data dirty so it is written out;
 * the codec flattens the three maps into entry lists on save and rebuilds them on load. Containers
 * are also numbered per owner in lock order, and those numbers map to and from positions.
 */
package dev.pelrarel.simplechestlocker;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.pelrarel.simplechestlocker.networking.LockOverlayServer;
import dev.pelrarel.simplechestlocker.persistence.LockEntryCodecs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class LockManager extends SavedData {
    /**
     * Key under which the overworld data storage saves and finds this object.
     */
    private static final Identifier NAME = Identifier.fromNamespaceAndPath("simplechestlocker", "simplechestlocker_data");

    /**
     * Each half of a double chest is its own key mapping to the same owner. The LinkedHashMap
     * keeps the order locks were added, which lookupInsertOrder uses for numbering; toLockEntries
     * writes in that order and the loading constructor re-inserts in list order, so the order
     * survives a save and reload.
     */
    private final Map<GlobalPos, UUID> lockedChests = new LinkedHashMap<>();

    /**
     * Owner, then block, then the player names that owner trusts there; names are plain,
     * case-sensitive strings.
     */
    private final Map<UUID, Map<GlobalPos, Set<String>>> trustedPlayers = new HashMap<>();

    /**
     * Owner, then block, then that block's label; a double chest normally has the same label
     * stored under both halves.
     */
    private final Map<UUID, Map<GlobalPos, String>> labels = new HashMap<>();

    /**
     * Every field is optional with an empty-list default, so saved data lacking a field still
     * loads, with that map left empty.
     */
    private static final Codec<LockManager> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    LockEntryCodecs.LOCK_ENTRY_CODEC.listOf().optionalFieldOf("lockedChests", List.of()).forGetter(LockManager::toLockEntries),
                    LockEntryCodecs.TRUST_ENTRY_CODEC.listOf().optionalFieldOf("trustedPlayers", List.of()).forGetter(LockManager::toTrustEntries),
                    LockEntryCodecs.LABEL_ENTRY_CODEC.listOf().optionalFieldOf("labels", List.of()).forGetter(LockManager::toLabelEntries))
            .apply(instance, (List<LockEntryCodecs.LockEntry> lockEntries,
                              List<LockEntryCodecs.TrustEntry> trustEntries,
                              List<LockEntryCodecs.LabelEntry> labelEntries) -> new LockManager(lockEntries, trustEntries, labelEntries)));

    /**
     * The no-argument constructor supplies a fresh, empty manager when nothing has been saved yet;
     * the codec handles save and load.
     */
    private static final SavedDataType<LockManager> TYPE = new SavedDataType<>(
            NAME,
            LockManager::new,
            CODEC,
            null
    );

    /**
     * Always reads the overworld's storage, whatever level is passed, so one instance serves every
     * dimension; GlobalPos keys keep equal coordinates in different dimensions apart.
     */
    public static LockManager get(ServerLevel world) {
        return world.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public LockManager() {}

    /**
     * Rebuilds the maps from decoded lists: a repeated lock or label position keeps the last
     * entry, while repeated trust entries for one owner and position have their names merged.
     */
    private LockManager(List<LockEntryCodecs.LockEntry> locks,
                        List<LockEntryCodecs.TrustEntry> trusts,
                        List<LockEntryCodecs.LabelEntry> labelEntries) {
        for (LockEntryCodecs.LockEntry e : locks) {
            lockedChests.put(e.toGlobalPos(), e.owner());
        }
        for (LockEntryCodecs.TrustEntry e : trusts) {
            trustedPlayers.computeIfAbsent(e.owner(), k -> new HashMap<>())
                    .computeIfAbsent(e.toGlobalPos(), k2 -> new HashSet<>())
                    .addAll(e.names());
        }
        for (LockEntryCodecs.LabelEntry e : labelEntries) {
            labels.computeIfAbsent(e.owner(), k -> new HashMap<>())
                    .put(e.toGlobalPos(), e.label());
        }
    }

    /**
     * Flattens lockedChests into one entry per block, in insertion order.
     */
    private List<LockEntryCodecs.LockEntry> toLockEntries() {
        List<LockEntryCodecs.LockEntry> list = new ArrayList<>(lockedChests.size());
        for (Map.Entry<GlobalPos, UUID> e : lockedChests.entrySet()) {
            list.add(new LockEntryCodecs.LockEntry(
                    e.getKey().dimension().identifier(),
                    e.getKey().pos(),
                    e.getValue()));
        }
        return list;
    }

    /**
     * Emits one entry per owner and block, copying the name set into a new list.
     */
    private List<LockEntryCodecs.TrustEntry> toTrustEntries() {
        List<LockEntryCodecs.TrustEntry> list = new ArrayList<>();
        for (Map.Entry<UUID, Map<GlobalPos, Set<String>>> ownerEntry : trustedPlayers.entrySet()) {
            UUID owner = ownerEntry.getKey();
            for (Map.Entry<GlobalPos, Set<String>> posEntry : ownerEntry.getValue().entrySet()) {
                list.add(new LockEntryCodecs.TrustEntry(
                        owner,
                        posEntry.getKey().dimension().identifier(),
                        posEntry.getKey().pos(),
                        new ArrayList<>(posEntry.getValue())));
            }
        }
        return list;
    }

    /**
     * Emits one entry per owner and labelled block.
     */
    private List<LockEntryCodecs.LabelEntry> toLabelEntries() {
        List<LockEntryCodecs.LabelEntry> list = new ArrayList<>();
        for (Map.Entry<UUID, Map<GlobalPos, String>> ownerEntry : labels.entrySet()) {
            UUID owner = ownerEntry.getKey();
            for (Map.Entry<GlobalPos, String> posEntry : ownerEntry.getValue().entrySet()) {
                list.add(new LockEntryCodecs.LabelEntry(
                        owner,
                        posEntry.getKey().dimension().identifier(),
                        posEntry.getKey().pos(),
                        posEntry.getValue()));
            }
        }
        return list;
    }

    /**
     * Tags the block position with the dimension of the level passed in, so callers must pass the
     * level the block is in.
     */
    private static GlobalPos globalPosOf(ServerLevel world, BlockPos pos) {
        return GlobalPos.of(world.dimension(), pos);
    }

    /**
     * All or nothing: if either half of a double chest is already locked, nothing changes and
     * false is returned; otherwise both halves get the same owner.
     */
    public static boolean lockChest(ServerLevel world, UUID owner, BlockPos pos) {
        LockManager mgr = get(world);
        // For double chests, check all resolved parts; refuse if any part is already locked.
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            if (mgr.lockedChests.containsKey(globalPosOf(world, part))) return false;
        }

        for (BlockPos part : parts) {
            mgr.lockedChests.put(globalPosOf(world, part), owner);
        }
        mgr.setDirty();
        return true;
    }

    /**
     * Checks only this exact block, not a double chest partner; isAnyLocked checks both halves.
     */
    public static boolean isLocked(ServerLevel world, BlockPos pos) {
        return get(world).lockedChests.containsKey(globalPosOf(world, pos));
    }
    public static boolean isAnyLocked(ServerLevel world, BlockPos pos) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            if (mgr.lockedChests.containsKey(globalPosOf(world, part))) return true;
        }
        return false;
    }

    /**
     * Returns the owner of the first locked part, checking the given block before its partner;
     * null when no part is locked.
     */
    public static UUID getOwner(ServerLevel world, BlockPos pos) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            UUID owner = mgr.lockedChests.get(globalPosOf(world, part));
            if (owner != null) return owner;
        }
        return null;
    }

    public static void removeLock(ServerLevel world, BlockPos pos) {
        removeLock(world, pos, true);
    }

    /**
     * With allParts false only the given block is unlocked, leaving a partner half locked. Each
     * removed lock also drops that owner's trust and label entries for the same block.
     */
    public static void removeLock(ServerLevel world, BlockPos pos, boolean allParts) {
        LockManager mgr = get(world);
        BlockPos[] parts = allParts ? LockableContainers.resolveLockableBlocks(pos, world) : new BlockPos[]{pos};
        boolean wasLocked = false;

        for (BlockPos part : parts) {
            GlobalPos gp = globalPosOf(world, part);
            UUID owner = mgr.lockedChests.remove(gp);
            if (owner != null) {
                wasLocked = true;
                clearChestTrusts(mgr, owner, gp);
                clearChestLabel(mgr, owner, gp);
            }
        }

        // Saving and the overlay invalidation happen only if some part really was locked.
        if (wasLocked) {
            mgr.setDirty();
            for (BlockPos part : parts) LockOverlayServer.broadcastInvalidate(world, part);
        }
    }

    /**
     * Moves a lock off a block being removed onto another part from the parts list the caller
     * passes, which must still be lockable and not yet locked. For example, with a single chest at
     * A locked and a second chest later joined at B, B is unlocked; removing A copies the owner,
     * label and trusts to B. If every other part is already locked, nothing is done.
     */
    public static void migrateLockOnPartRemoved(ServerLevel world, BlockPos removedPos, BlockPos[] partsBeforeRemoval) {
        LockManager mgr = get(world);
        GlobalPos removedGp = globalPosOf(world, removedPos);

        UUID owner = mgr.lockedChests.get(removedGp);
        if (owner == null) return;

        BlockPos target = null;
        for (BlockPos part : partsBeforeRemoval) {
            if (!part.equals(removedPos) && LockableContainers.isLockable(world, part) && !mgr.lockedChests.containsKey(globalPosOf(world, part))) {
                target = part;
                break;
            }
        }
        if (target == null) return;

        // Migrate lock to target position
        GlobalPos targetGp = globalPosOf(world, target);
        mgr.lockedChests.put(targetGp, owner);
        // Migrate label
        Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
        if (ownerLabels != null && ownerLabels.containsKey(removedGp)) {
            ownerLabels.put(targetGp, ownerLabels.get(removedGp));
        }
        // Migrate trusted players
        Map<GlobalPos, Set<String>> ownerTrusts = mgr.trustedPlayers.get(owner);
        if (ownerTrusts != null && ownerTrusts.containsKey(removedGp)) {
            // Copies the set so the two positions never share one mutable trust set.
            ownerTrusts.put(targetGp, new HashSet<>(ownerTrusts.get(removedGp)));
        }
        mgr.setDirty();
    }

    /**
     * Drops the owner's inner map once it becomes empty, so no empty maps are kept or saved.
     */
    private static void clearChestTrusts(LockManager mgr, UUID owner, GlobalPos globalPos) {
        Map<GlobalPos, Set<String>> trusts = mgr.trustedPlayers.get(owner);
        if (trusts != null) {
            trusts.remove(globalPos);
            if (trusts.isEmpty()) mgr.trustedPlayers.remove(owner);
        }
    }
    private static void clearChestLabel(LockManager mgr, UUID owner, GlobalPos globalPos) {
        Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
        if (ownerLabels != null) {
            ownerLabels.remove(globalPos);
            if (ownerLabels.isEmpty()) mgr.labels.remove(owner);
        }
    }

    /**
     * Adds the name to each half under the owner passed in; the Set ignores a name that is already
     * present.
     */
    public static void addTrusted(ServerLevel world, UUID owner, BlockPos pos, String playerName) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            mgr.trustedPlayers
                    .computeIfAbsent(owner, k -> new HashMap<>())
                    .computeIfAbsent(globalPosOf(world, part), k -> new HashSet<>())
                    .add(playerName);
        }
        mgr.setDirty();
    }
    public static void removeTrusted(ServerLevel world, UUID owner, BlockPos pos, String playerName) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            // Re-read on every pass because handling the previous part may already have removed
            // this owner's map.
            Map<GlobalPos, Set<String>> ownerMap = mgr.trustedPlayers.get(owner);
            if (ownerMap != null) {
                Set<String> set = ownerMap.get(globalPosOf(world, part));
                if (set != null) {
                    set.remove(playerName);
                    if (set.isEmpty()) ownerMap.remove(globalPosOf(world, part));
                }
                if (ownerMap.isEmpty()) mgr.trustedPlayers.remove(owner);
            }
        }
        // Marks dirty even if nothing was removed.
        mgr.setDirty();
    }
    /**
     * True if the name is trusted on either half, by exact string match.
     */
    public static boolean isTrusted(ServerLevel world, UUID owner, BlockPos pos, String playerName) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            if (mgr.trustedPlayers.getOrDefault(owner, Collections.emptyMap())
                    .getOrDefault(globalPosOf(world, part), Collections.emptySet())
                    .contains(playerName)) return true;
        }
        return false;
    }
    /**
     * Union of the trusted names on every part, returned as a read-only set.
     */
    public static Set<String> getTrusted(ServerLevel world, UUID owner, BlockPos pos) {
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        Set<String> merged = new HashSet<>();
        for (BlockPos part : parts) {
            merged.addAll(get(world).trustedPlayers
                    .getOrDefault(owner, Collections.emptyMap())
                    .getOrDefault(globalPosOf(world, part), Collections.emptySet()));
        }
        return Collections.unmodifiableSet(merged);
    }

    /**
     * Raw locked blocks, so each half of a double chest appears separately.
     */
    public static Set<GlobalPos> getLockedChestsForOwner(ServerLevel world, UUID owner) {
        LockManager mgr = get(world);
        Set<GlobalPos> result = new HashSet<>();
        for (Map.Entry<GlobalPos, UUID> e : mgr.lockedChests.entrySet()) {
            if (e.getValue().equals(owner)) result.add(e.getKey());
        }
        return result;
    }

    // Returns a stable sorted list of unique locked container positions for an owner.
    // Double chest partners are deduplicated. The order is stable as long as no locks are added/removed.
    public static List<GlobalPos> getSortedLockedContainersForOwner(ServerLevel world, UUID owner) {
        // For example, if an owner locks barrel X and then double chest halves A and B, the map
        // order is X, A, B with indexes 0, 1, 2; the unique set holds X and the canonical half of
        // A and B, so X sorts first. A position with no entry gets MAX_VALUE and falls back to the
        // dimension and position order.
        List<GlobalPos> sorted = new ArrayList<>(getUniqueLockedContainersForOwner(world, owner));
        // Sort by lock insertion order first, then by dimension and position for stability.
        sorted.sort(Comparator
                .comparingInt((GlobalPos gp) -> lookupInsertOrder(world, owner, gp))
                .thenComparing(gp -> gp.dimension().identifier().toString())
                .thenComparing(GlobalPos::pos));
        return sorted;
    }

    // Returns the insertion-order index of a locked chest for the given owner.
    // Lower = locked sooner. Returns MAX_VALUE for positions not found.
    private static int lookupInsertOrder(ServerLevel world, UUID owner, GlobalPos target) {
        LockManager mgr = get(world);
        int order = 0;
        for (Map.Entry<GlobalPos, UUID> e : mgr.lockedChests.entrySet()) {
            if (e.getValue().equals(owner)) {
                // Only this owner's entries are counted, so other owners' locks don't shift the
                // index.
                if (e.getKey().equals(target)) return order;
                order++;
            }
        }
        return Integer.MAX_VALUE;
    }

    // Resolves a stable container index to a canonical GlobalPos.
    // Returns null if the index is out of range.
    public static GlobalPos getPosFromIndex(ServerLevel world, UUID owner, int index) {
        List<GlobalPos> sorted = getSortedLockedContainersForOwner(world, owner);
        if (index >= 0 && index < sorted.size()) {
            return sorted.get(index);
        }
        return null;
    }

    // Returns the stable sorted index of a target position for the given owner, or -1 if not found.
    // Inverse of getPosFromIndex.
    public static int getContainerIndex(ServerLevel world, UUID owner, GlobalPos target) {
        List<GlobalPos> sorted = getSortedLockedContainersForOwner(world, owner);
        for (int i = 0; i < sorted.size(); i++) {
            if (sorted.get(i).equals(target)) return i;
        }
        return -1;
    }

    /**
     * Collapses each double chest to one position, the smaller of its two halves by BlockPos
     * ordering, so both halves yield the same key in the set.
     */
    public static Set<GlobalPos> getUniqueLockedContainersForOwner(ServerLevel world, UUID owner) {
        LockManager mgr = get(world);
        Set<GlobalPos> all = new HashSet<>();
        for (Map.Entry<GlobalPos, UUID> e : mgr.lockedChests.entrySet()) {
            if (e.getValue().equals(owner)) all.add(e.getKey());
        }
        Set<GlobalPos> unique = new HashSet<>();
        for (GlobalPos gp : all) {
            ServerLevel level = world.getServer().getLevel(gp.dimension());
            // If the dimension's level cannot be fetched the raw position is kept, so both halves
            // of a double chest there are listed separately.
            if (level == null) {
                unique.add(gp);
                continue;
            }
            BlockPos[] parts = LockableContainers.resolveLockableBlocks(gp.pos(), level);
            if (parts.length <= 1) {
                unique.add(gp);
                continue;
            }
            BlockPos canonical = parts[0];
            for (BlockPos p : parts) {
                if (p.compareTo(canonical) < 0) canonical = p;
            }
            unique.add(GlobalPos.of(gp.dimension(), canonical));
        }
        return unique;
    }

    /**
     * Writes the same label on every part, replacing any earlier label; no uniqueness check is
     * done here.
     */
    public static void setLabel(ServerLevel world, UUID owner, BlockPos pos, String label) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            mgr.labels
                    .computeIfAbsent(owner, k -> new HashMap<>())
                    .put(globalPosOf(world, part), label);
        }
        mgr.setDirty();
    }
    public static void removeLabel(ServerLevel world, UUID owner, BlockPos pos) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
            if (ownerLabels != null) {
                ownerLabels.remove(globalPosOf(world, part));
                if (ownerLabels.isEmpty()) mgr.labels.remove(owner);
            }
        }
        mgr.setDirty();
    }
    /**
     * Returns the first label found among the parts, checking the given block first.
     */
    public static String getLabel(ServerLevel world, UUID owner, BlockPos pos) {
        LockManager mgr = get(world);
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(pos, world);
        for (BlockPos part : parts) {
            Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
            if (ownerLabels != null) {
                String label = ownerLabels.get(globalPosOf(world, part));
                if (label != null) return label;
            }
        }
        return null;
    }
    public static boolean isLabeled(ServerLevel world, UUID owner, BlockPos pos) {
        return getLabel(world, owner, pos) != null;
    }
    /**
     * True if any other container of this owner already uses the label, compared
     * case-insensitively. The current container's own halves are skipped, so if halves A and B are
     * labelled "Ores", calling with A and "ores" returns false.
     */
    public static boolean hasLabel(ServerLevel world, UUID owner, BlockPos currentPos, String label) {
        LockManager mgr = get(world);
        Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
        if (ownerLabels == null) return false;
        BlockPos[] parts = LockableContainers.resolveLockableBlocks(currentPos, world);
        for (Map.Entry<GlobalPos, String> e : ownerLabels.entrySet()) {
            if (e.getValue().equalsIgnoreCase(label)) {
                boolean isPart = false;
                for (BlockPos part : parts) {
                    if (e.getKey().equals(globalPosOf(world, part))) { isPart = true; break; }
                }
                if (!isPart) return true;
            }
        }
        return false;
    }
    /**
     * Case-insensitive match; HashMap order decides which entry wins, so for a labelled double
     * chest either half may come back.
     */
    public static GlobalPos getPosFromLabel(ServerLevel world, UUID owner, String label) {
        LockManager mgr = get(world);
        Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
        if (ownerLabels == null) return null;
        for (Map.Entry<GlobalPos, String> e : ownerLabels.entrySet()) {
            if (e.getValue().equalsIgnoreCase(label)) return e.getKey();
        }
        return null;
    }
    /**
     * A read-only live view of the values, so a double chest's label appears once per half and
     * later changes show through.
     */
    public static Collection<String> getAllLabels(ServerLevel world, UUID owner) {
        LockManager mgr = get(world);
        Map<GlobalPos, String> ownerLabels = mgr.labels.get(owner);
        if (ownerLabels == null) return Collections.emptyList();
        return Collections.unmodifiableCollection(ownerLabels.values());
    }
}
