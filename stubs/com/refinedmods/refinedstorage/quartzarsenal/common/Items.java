// Stand-in for Quartz Arsenal's items.
package com.refinedmods.refinedstorage.quartzarsenal.common;

import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridItem;

public final class Items {
    public static final Items INSTANCE = new Items();

    private final WirelessCraftingGridItem wirelessCraftingGrid = new WirelessCraftingGridItem();

    public WirelessCraftingGridItem getWirelessCraftingGrid() {
        return wirelessCraftingGrid;
    }
}
