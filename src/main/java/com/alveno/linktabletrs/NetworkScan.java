package com.alveno.linktabletrs;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemTargetBlockEntity;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

/**
 * Finds Refined Storage network blocks within range of a player.
 */
public final class NetworkScan {

    /**
     * In blocks. It bounds both the chunk range and the straight-line distance cutoff below.
     */
    public static final int RADIUS = 16;
    /**
     * Applied after sorting, so the nearest networks are kept.
     */
    public static final int MAX_OPTIONS = 8;

    /** A nearby network: how to reach it (the anchor block) and how far away. */
    public record Option(BlockPos pos, Component blockName, int distance) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Option> STREAM_CODEC =
                StreamCodec.composite(
                        BlockPos.STREAM_CODEC, Option::pos,
                        ComponentSerialization.STREAM_CODEC, Option::blockName,
                        ByteBufCodecs.VAR_INT, Option::distance,
                        Option::new);
    }

    private NetworkScan() {
    }

    /**
     * Scans around the player's eyes. Only chunks already loaded server side
     * are read.
     */
    public static List<Option> scan(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        BlockPos center = BlockPos.containing(eye);

        // One option per network — the nearest block of each.
        Map<Network, Option> nearestPerNetwork = new IdentityHashMap<>();
        // An arithmetic shift floors toward negative infinity, which is right for negative
        // coordinates. For example, x = -5 gives (-21 >> 4) = -2 to (11 >> 4) = 0, so chunks
        // -2..0.
        int minCx = (center.getX() - RADIUS) >> 4;
        int maxCx = (center.getX() + RADIUS) >> 4;
        int minCz = (center.getZ() - RADIUS) >> 4;
        int maxCz = (center.getZ() + RADIUS) >> 4;
        for (int cx = minCx; cx <= maxCx; cx++) {
            for (int cz = minCz; cz <= maxCz; cz++) {
                // Returns null for chunks that aren't loaded, without loading them.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx, cz);
                if (chunk == null) {
                    continue;
                }
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (!(be instanceof NetworkItemTargetBlockEntity target)) {
                        continue;
                    }
                    Network network = target.getNetworkForItem();
                    if (network == null) {
                        continue;
                    }
                    // Measured to the block's centre. The square chunk range reaches past the
                    // radius, so corners are cut here.
                    double dist = eye.distanceTo(Vec3.atCenterOf(be.getBlockPos()));
                    if (dist > RADIUS) {
                        continue;
                    }
                    Option current = nearestPerNetwork.get(network);
                    if (current == null || dist < eye.distanceTo(Vec3.atCenterOf(current.pos()))) {
                        nearestPerNetwork.put(network, new Option(
                                be.getBlockPos().immutable(),
                                be.getBlockState().getBlock().getName(),
                                (int) Math.round(dist)));
                    }
                }
            }
        }

        // Each network appears once, sorted by rounded distance and capped at MAX_OPTIONS.
        return nearestPerNetwork.values().stream()
                .sorted(Comparator.comparingInt(Option::distance))
                .limit(MAX_OPTIONS)
                .toList();
    }

    /**
     * Re-checks a position against the block itself: loaded, within range,
     * and attached to a network.
     */
    public static boolean isNetworkBlock(ServerPlayer player, BlockPos pos) {
        // Checked first so getBlockEntity never causes a chunk load.
        if (!player.level().isLoaded(pos)) {
            return false;
        }
        // Same radius as scan, so an option can fail here once the player has moved away.
        if (player.getEyePosition().distanceTo(Vec3.atCenterOf(pos)) > RADIUS) {
            return false;
        }
        // The block must still be attached to a network, not just be a target block.
        return player.level().getBlockEntity(pos) instanceof NetworkItemTargetBlockEntity target
                && target.getNetworkForItem() != null;
    }

    /**
     * True when the link's dimension is missing or its block is no longer a
     * network target. An unloaded chunk counts as not gone.
     */
    public static boolean linkGone(MinecraftServer server, GlobalPos link) {
        ServerLevel level = server.getLevel(link.dimension());
        // A dimension that isn't loaded on this server counts as gone.
        if (level == null) {
            return true;
        }
        if (!level.isLoaded(link.pos())) {
            return false; // unloaded — can't tell, assume it's still there
        }
        // Unlike isNetworkBlock, a target block with no network still counts as present.
        return !(level.getBlockEntity(link.pos()) instanceof NetworkItemTargetBlockEntity);
    }
}
