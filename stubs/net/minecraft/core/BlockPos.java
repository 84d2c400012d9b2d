// Stand-in for Minecraft's block position.
package net.minecraft.core;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    /**
     * The game sends a BlockPos as one packed long; this stub writes three ints instead.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BlockPos::getX, ByteBufCodecs.VAR_INT, BlockPos::getY,
            ByteBufCodecs.VAR_INT, BlockPos::getZ, BlockPos::new);

    public static BlockPos containing(Vec3 vec) {
        return new BlockPos((int) Math.floor(vec.x()), (int) Math.floor(vec.y()), (int) Math.floor(vec.z()));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos immutable() {
        return this;
    }
}
