// Stand-in for Minecraft's level: the block entities of its loaded chunks.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    private final ResourceKey<Level> dimension;
    private final Map<Long, LevelChunk> loadedChunks = new HashMap<>();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return loadedChunks.get(key(chunkX, chunkZ));
    }

    public boolean isLoaded(BlockPos pos) {
        return getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    /**
     * Unlike the game's Level, which gives null outside the build height and loads a chunk that is
     * not yet loaded, this stub only looks in chunks already stored here and gives null for any
     * other.
     */
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        loadedChunks.computeIfAbsent(key(pos.getX() >> 4, pos.getZ() >> 4), key -> new LevelChunk())
                .getBlockEntities().put(pos, blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk != null) {
            chunk.getBlockEntities().remove(pos);
        }
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        loadedChunks.remove(key(chunkX, chunkZ));
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }
}
