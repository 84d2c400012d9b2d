// Stand-in for Refined Storage's block entity that network items can link to.
package com.refinedmods.refinedstorage.common.api.support.network.item;

import com.refinedmods.refinedstorage.api.network.Network;

import org.jetbrains.annotations.Nullable;

public interface NetworkItemTargetBlockEntity {
    @Nullable
    Network getNetworkForItem();
}
