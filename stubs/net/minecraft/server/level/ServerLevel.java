// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /**
     * New each call; the game keeps one.
     */
    public ServerChunkCache getChunkSource() {
        return new ServerChunkCache(this);
    }
}
