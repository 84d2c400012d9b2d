package com.alveno.linktabletrs.client;

import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.client.TabletFaceContext;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.CraftingGridProgram;
import com.alveno.linktabletrs.GridPouch;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;

/** The tablet-face painter for {@code "linktablet_rs:crafting_grid"} — a nine-cell grid
 *  in the chosen face colour, a "GRID" label, and a LINKED ↔ UNLINKED status dot. */
public final class GridFace {
    private static final int LINKED = 0xFF4CC76A;
    private static final int UNLINKED = 0xFF6E6E78;
    /** Tile colour when no face colour is chosen (or the stored name is unknown). */
    private static final int RS_CYAN = 0xFF4DB8E0;

    /**
     * Reads the pouch on every paint, so colour and link changes show on the next frame without
     * extra state.
     */
    public static void paint(TabletFaceContext ctx) {
        ScreenTheme theme = ctx.theme();
        final float w = ctx.width();
        final float h = ctx.height();

        final CompoundTag pouch = TabletAddonData.read(ctx.blockEntity(), CraftingGridProgram.KEY);
        final String colorName = GridPouch.faceColorName(pouch);
        final DyeColor dye = colorName.isEmpty() ? null : DyeColor.byName(colorName, null); // null = unknown name
        // OR-ing in 0xFF000000 forces an opaque alpha byte whatever the dye value carries.
        final int tile = dye == null ? RS_CYAN : (0xFF000000 | dye.getTextureDiffuseColor());

        // Nine cells forming a 3×3, centred; each a padded square in the tile colour.
        final float size = Math.min(w, h) * 0.58F;
        final float u0 = (w - size) / 2;
        // Lifted 0.8 to leave room for the label under the grid. Example: w = h = 10 gives size
        // 5.8, u0 2.1, cell about 1.93, pad about 0.27.
        final float v0 = (h - size) / 2 - 0.8F;
        final float cell = size / 3;
        final float pad = cell * 0.14F;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                ctx.fill(u0 + col * cell + pad, v0 + row * cell + pad, cell - 2 * pad, cell - 2 * pad, tile);
            }
        }

        ctx.text("GRID", w / 2, v0 + size + 0.6F, 1.1F, theme.textMuted);

        final boolean linked = GridPouch.isLinked(pouch);
        // The 0.6 floor keeps the dot visible on tiny faces. It sits 0.6 in from the top-right
        // corner.
        final float dot = Math.max(0.6F, size * 0.12F);
        ctx.fill(w - dot - 0.6F, 0.6F, dot, dot, linked ? LINKED : UNLINKED);
    }

    private GridFace() {
    }
}
