package net.jaltator.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Persistent set of chunk keys, stored as level saved data.
 * The data is marked dirty whenever a key is actually added or removed.
 */
public class SwapIndex extends SavedData {

    /**
     * Saves keys as a list in set iteration order, so the stored order is unspecified and carries
     * no meaning.
     */
    public static final Codec<SwapIndex> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.LONG.listOf().fieldOf("chunks").forGetter(s -> List.copyOf(s.chunks))
    ).apply(i, SwapIndex::new));

    public static final SavedDataType<SwapIndex> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("tactile", "swap_index"),
            SwapIndex::new,
            CODEC
    );

    private final Set<Long> chunks;

    public SwapIndex() {
        this.chunks = new HashSet<>();
    }

    private SwapIndex(List<Long> saved) {
        // Duplicate keys in a saved list collapse into one entry when loaded.
        this.chunks = new HashSet<>(saved);
    }

    public static SwapIndex get(ServerLevel level) {
        // Returns the level's stored index, or a new empty one built by the no-argument
        // constructor when nothing is saved yet.
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    public void add(long chunkKey) {
        if (this.chunks.add(chunkKey)) setDirty();
    }

    public void remove(long chunkKey) {
        if (this.chunks.remove(chunkKey)) setDirty();
    }

    /** Snapshot of stored chunk keys, safe to iterate while mutating the index. */
    public long[] snapshot() {
        long[] out = new long[this.chunks.size()];
        int k = 0;
        for (long ck : this.chunks) out[k++] = ck;
        return out;
    }

    public int size() { return this.chunks.size(); }
}
