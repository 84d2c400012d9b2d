/*
 * Defines the single crafting grid tablet program as an anonymous TabletProgram constant, whose
 * key, translated name and description, chip color and icon item are all fixed values.
 */
package com.alveno.linktabletrs;

import com.alveno.linktablet.api.TabletProgram;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The Crafting Grid app as a tablet program.
 */
public final class CraftingGridProgram {

    /**
     * GridSessions also uses this as the tablet data key for the program's pouch tag, so changing
     * it would orphan saved grids.
     */
    public static final String KEY = "linktablet_rs:crafting_grid";
    public static final ResourceLocation GRID_ITEM = ResourceLocation.fromNamespaceAndPath(
            "refinedstorage_quartz_arsenal", "wireless_crafting_grid");

    public static final TabletProgram PROGRAM = new TabletProgram() {
        @Override
        public String key() {
            return KEY;
        }

        @Override
        public Component displayName() {
            return Component.translatable("program.linktablet_rs.crafting_grid");
        }

        @Override
        public Component storeDescription() {
            return Component.translatable("program.linktablet_rs.crafting_grid.desc");
        }

        @Override
        public int chipColor() {
            return 0xFFBFD4E3;
        }

        @Override
        public ResourceLocation iconItem() {
            return GRID_ITEM;
        }
    };

    /**
     * Private so the class only holds these constants.
     */
    private CraftingGridProgram() {
    }
}
