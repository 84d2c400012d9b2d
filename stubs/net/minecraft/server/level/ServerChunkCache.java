// Stand-in for Minecraft's server chunk cache: gives a chunk only while it is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public record ServerChunkCache(ServerLevel level) {
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.getChunkNow(chunkX, chunkZ);
    }
}
