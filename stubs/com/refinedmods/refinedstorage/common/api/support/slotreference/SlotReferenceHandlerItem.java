// Stand-in for Refined Storage's item that opens from a slot reference.
package com.refinedmods.refinedstorage.common.api.support.slotreference;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public interface SlotReferenceHandlerItem {
    void use(ServerPlayer player, ItemStack stack, SlotReference slotReference);
}
