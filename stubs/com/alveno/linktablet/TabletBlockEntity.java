// Stand-in for a placed Link Tablet: a block that keeps the tablet's data.
package com.alveno.linktablet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TabletBlockEntity extends BlockEntity {
    private static final Block BLOCK = new Block(Component.literal("Link Tablet"));

    public CompoundTag data;

    /** The tablet placed at pos. */
    public TabletBlockEntity(BlockPos pos, ItemStack tablet) {
        super(BLOCK, pos);
        data = tablet.get(LinkTablet.DATA).copy();
    }
}
