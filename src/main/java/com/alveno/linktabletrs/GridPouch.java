package com.alveno.linktabletrs;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.quartzarsenal.common.Items;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jetbrains.annotations.Nullable;

/**
 * A chip's grid is stored as a full ItemStack in the tablet's program pouch,
 * components included, so energy and network link persist.
 */
public final class GridPouch {

    public static final String TAG_GRID = "grid";

    /**
     * Refined Storage's network location component id, looked up at runtime.
     */
    public static final ResourceLocation NETWORK_LOCATION_ID = ResourceLocation.fromNamespaceAndPath(
            "refinedstorage", "network_location");
    /**
     * Volatile so the set is seen across threads; two racing callers may each still log once.
     */
    private static volatile boolean warnedMissing;

    /** Custom-data key holding the grid's face dye color name. */
    private static final String TAG_FACE_COLOR = RsGridMod.MOD_ID + ":face_color";

    /**
     * Empty when the component isn't registered; warns once in that case.
     */
    public static Optional<DataComponentType<GlobalPos>> networkLocationType() {
        var type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(NETWORK_LOCATION_ID);
        if (type == null) {
            if (!warnedMissing) {
                warnedMissing = true;
                RsGridMod.LOGGER.warn("Refined Storage component {} not found — tablets can't link",
                        NETWORK_LOCATION_ID);
            }
            return Optional.empty();
        }
        // Unchecked cast; relies on the registered component carrying a GlobalPos.
        return Optional.of((DataComponentType<GlobalPos>) type);
    }

    private GridPouch() {
    }

    /** A fresh blank grid when the pouch holds no valid grid. */
    public static ItemStack readGrid(CompoundTag pouch, HolderLookup.Provider registries) {
        // A missing key or a non-compound value falls through to a blank grid.
        if (pouch.contains(TAG_GRID, Tag.TAG_COMPOUND)) {
            var parsed = ItemStack.parseOptional(registries, pouch.getCompound(TAG_GRID));
            // Anything that parses to another item, or to nothing, is dropped, so callers only
            // ever get a wireless crafting grid.
            if (!parsed.isEmpty() && parsed.getItem() == Items.INSTANCE.getWirelessCraftingGrid()) {
                return parsed;
            }
        }
        // A fresh grid has no network link and the item's default energy.
        return new ItemStack(Items.INSTANCE.getWirelessCraftingGrid());
    }

    /** Empty pouch when the grid stack is empty. */
    public static CompoundTag writeGrid(ItemStack grid, HolderLookup.Provider registries) {
        CompoundTag pouch = new CompoundTag();
        // An empty pouch reads back as a fresh blank grid, not as an empty stack.
        if (grid.isEmpty()) {
            return pouch;
        }
        pouch.put(TAG_GRID, grid.save(registries));
        return pouch;
    }

    public static boolean isLinked(ItemStack grid) {
        return networkLocationType().map(grid::has).orElse(false);
    }

    /**
     * Tag-level probe that works on a saved pouch without the live component type.
     */
    public static boolean isLinked(CompoundTag pouch) {
        // Mirrors the saved stack layout, with components keyed by id string under "components". A
        // missing grid or components tag reads as an empty compound, so it gives false.
        return pouch.getCompound(TAG_GRID).getCompound("components")
                .contains(NETWORK_LOCATION_ID.toString());
    }

    /** The bound network's anchor block, if linked. */
    public static Optional<GlobalPos> link(ItemStack grid) {
        // get returns null when the component is absent, which map turns into an empty Optional.
        return networkLocationType().map(grid::get);
    }

    public static void setLink(ItemStack grid, @Nullable GlobalPos pos) {
        // Does nothing when the component type isn't registered.
        networkLocationType().ifPresent(type -> {
            if (pos == null) {
                grid.remove(type);
            } else {
                grid.set(type, pos);
            }
        });
    }

    /**
     * Fills the grid's energy storage to capacity.
     */
    public static void topUpEnergy(ItemStack grid) {
        RefinedStorageApi.INSTANCE
                .getEnergyStorage(grid)
                .ifPresent(energy -> {
                    // For example, capacity 1000 and stored 250 gives 750 received. A full or
                    // overfull store receives nothing.
                    long missing = energy.getCapacity() - energy.getStored();
                    if (missing > 0) {
                        energy.receive(missing, Action.EXECUTE);
                    }
                });
    }

    // ── Face color ──────────────────────────────────────────────────────

    /** The grid's face dye color name, or "" when unset. */
    public static String faceColorName(ItemStack grid) {
        var data = grid.get(DataComponents.CUSTOM_DATA);
        return data == null ? "" : data.copyTag().getString(TAG_FACE_COLOR);
    }

    /** {@link #faceColorName} read from a saved pouch's tag. */
    public static String faceColorName(CompoundTag pouch) {
        // Same layout as the custom data component in a saved stack. Any missing level yields "".
        return pouch.getCompound(TAG_GRID).getCompound("components")
                .getCompound("minecraft:custom_data")
                .getString(TAG_FACE_COLOR);
    }

    public static void setFaceColor(ItemStack grid, @Nullable DyeColor color) {
        // When the tag ends up empty, the custom data component is removed rather than left empty.
        CustomData.update(DataComponents.CUSTOM_DATA, grid, tag -> {
            if (color == null) {
                tag.remove(TAG_FACE_COLOR);
            } else {
                tag.putString(TAG_FACE_COLOR, color.getName());
            }
        });
    }
}
