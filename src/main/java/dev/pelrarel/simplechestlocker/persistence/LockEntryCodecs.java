/*
 * Declares the saved record shapes for locks, trusted-name lists and labels, each tied to a
 * dimension, block position and owner UUID, together with Codecs that map them to named fields.
 * Each record can turn its dimension id and position into a GlobalPos.
 */
package dev.pelrarel.simplechestlocker.persistence;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class LockEntryCodecs {

    /**
     * Used when a trust or label entry has no "dim" field, so such entries load as belonging to
     * the overworld.
     */
    public static final Identifier DEFAULT_DIMENSION = Identifier.parse("minecraft:overworld");

    private LockEntryCodecs() {}

    public record LockEntry(Identifier dimensionId, BlockPos pos, UUID owner) {
        public GlobalPos toGlobalPos() {
            // ResourceKey.create pairs the dimension registry with the stored id; e.g.
            // minecraft:the_nether becomes the key for the Nether level.
            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
            return GlobalPos.of(dimKey, pos);
        }
    }

    /**
     * Unlike the trust and label codecs, "dim" is required here, so a lock entry missing it fails
     * to decode. The owner UUID is stored in its hyphenated string form.
     */
    public static final Codec<LockEntry> LOCK_ENTRY_CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    Identifier.CODEC.fieldOf("dim").forGetter(LockEntry::dimensionId),
                    BlockPos.CODEC.fieldOf("pos").forGetter(LockEntry::pos),
                    UUIDUtil.STRING_CODEC.fieldOf("owner").forGetter(LockEntry::owner)
            ).apply(instance, LockEntry::new));

    public record TrustEntry(UUID owner, Identifier dimensionId, BlockPos pos, List<String> names) {
        public GlobalPos toGlobalPos() {
            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
            return GlobalPos.of(dimKey, pos);
        }
    }

    /**
     * Serialized with the keys owner, dim, pos and names, where names is a plain list of strings.
     */
    public static final Codec<TrustEntry> TRUST_ENTRY_CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    UUIDUtil.STRING_CODEC.fieldOf("owner").forGetter(TrustEntry::owner),
                    Identifier.CODEC.optionalFieldOf("dim", DEFAULT_DIMENSION)
                            .forGetter(TrustEntry::dimensionId),
                    BlockPos.CODEC.fieldOf("pos").forGetter(TrustEntry::pos),
                    Codec.STRING.listOf().fieldOf("names").forGetter(TrustEntry::names)
            ).apply(instance, TrustEntry::new));

    public record LabelEntry(UUID owner, Identifier dimensionId, BlockPos pos, String label) {
        public GlobalPos toGlobalPos() {
            ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimensionId);
            return GlobalPos.of(dimKey, pos);
        }
    }

    /**
     * A label entry with no "label" field fails to decode, while a missing "dim" falls back to
     * DEFAULT_DIMENSION.
     */
    public static final Codec<LabelEntry> LABEL_ENTRY_CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    UUIDUtil.STRING_CODEC.fieldOf("owner").forGetter(LabelEntry::owner),
                    Identifier.CODEC.optionalFieldOf("dim", DEFAULT_DIMENSION)
                            .forGetter(LabelEntry::dimensionId),
                    BlockPos.CODEC.fieldOf("pos").forGetter(LabelEntry::pos),
                    Codec.STRING.fieldOf("label").forGetter(LabelEntry::label)
            ).apply(instance, LabelEntry::new));
}
