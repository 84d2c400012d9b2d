// Stand-in for Refined Storage's controller: a network block that gives its network until detached.
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.support.network.item.NetworkItemTargetBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ControllerBlockEntity extends BlockEntity implements NetworkItemTargetBlockEntity {
    private static final Block CONTROLLER = new Block(Component.literal("Controller"));

    /** Null once detached from its network. */
    public Network network;

    public ControllerBlockEntity(BlockPos pos, Network network) {
        super(CONTROLLER, pos);
        this.network = network;
    }

    @Override
    public Network getNetworkForItem() {
        return network;
    }
}
