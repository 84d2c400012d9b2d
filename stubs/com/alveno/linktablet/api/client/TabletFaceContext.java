// Stand-in for the Link Tablet's face context: paints a placed tablet's face into an image, in face units.
package com.alveno.linktablet.api.client;

import com.alveno.linktablet.theme.ScreenTheme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import net.minecraft.world.level.block.entity.BlockEntity;

public class TabletFaceContext {
    public final BufferedImage image;
    private final Graphics2D graphics;
    private final ScreenTheme theme;
    private final BlockEntity blockEntity;
    private final float width;
    private final float height;

    public TabletFaceContext(ScreenTheme theme, BlockEntity blockEntity, float width, float height, int pixelsPerUnit) {
        this.theme = theme;
        this.blockEntity = blockEntity;
        this.width = width;
        this.height = height;
        image = new BufferedImage(Math.round(width * pixelsPerUnit), Math.round(height * pixelsPerUnit),
                BufferedImage.TYPE_INT_RGB);
        graphics = image.createGraphics();
        graphics.scale(pixelsPerUnit, pixelsPerUnit);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        fill(0, 0, width, height, theme.rowBg);
    }

    public ScreenTheme theme() {
        return theme;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public BlockEntity blockEntity() {
        return blockEntity;
    }

    public void fill(float u, float v, float w, float h, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fill(new Rectangle2D.Float(u, v, w, h));
    }

    /** Text centred on x, its top at y, scale face units tall. */
    public void text(String text, float x, float y, float scale, int argb) {
        graphics.setFont(new Font("DejaVu Sans", Font.BOLD, 1).deriveFont(scale));
        var bounds = graphics.getFont().getStringBounds(text, graphics.getFontRenderContext());
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, (float) (x - bounds.getWidth() / 2), (float) (y - bounds.getY()));
    }
}
