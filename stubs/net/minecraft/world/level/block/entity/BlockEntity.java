// Stand-in for Minecraft's block entity: a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockState state;
    private final BlockPos pos;

    /**
     * The game's constructor takes type, position and state instead.
     */
    public BlockEntity(Block block, BlockPos pos) {
        this.state = new BlockState(block);
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public BlockState getBlockState() {
        return state;
    }
}
