// Stand-in for Quartz Arsenal's wireless crafting grid menu, working on the stack its slot reference resolves to.
package com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class WirelessCraftingGridContainerMenu extends AbstractContainerMenu {
    public static final long ENERGY_PER_ACTION = 10;

    private final Player player;
    private final SlotReference slotReference;

    public WirelessCraftingGridContainerMenu(Player player, SlotReference slotReference) {
        this.player = player;
        this.slotReference = slotReference;
    }

    @Override
    public boolean stillValid(Player player) {
        return slotReference.resolve(player).isPresent();
    }

    /** A grid action (an extraction, a craft): draws its energy from the grid stack. */
    public void craft() {
        slotReference.resolve(player).flatMap(RefinedStorageApi.INSTANCE::getEnergyStorage)
                .ifPresent(energy -> energy.extract(ENERGY_PER_ACTION, Action.EXECUTE));
    }

    public boolean mayPickup(int inventorySlot) {
        return !slotReference.isDisabledSlot(inventorySlot);
    }
}
