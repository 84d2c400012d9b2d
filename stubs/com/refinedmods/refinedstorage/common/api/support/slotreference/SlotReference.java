// Stand-in for Refined Storage's slot reference: where a network item lives.
package com.refinedmods.refinedstorage.common.api.support.slotreference;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface SlotReference {
    Optional<ItemStack> resolve(Player player);

    boolean isDisabledSlot(int playerSlotIndex);

    SlotReferenceFactory getFactory();
}
