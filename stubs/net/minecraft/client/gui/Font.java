// Stand-in for Minecraft's font, measured with the Java2D font that GuiGraphics draws with.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class Font {
    final java.awt.Font awtFont = new java.awt.Font("DejaVu Sans", java.awt.Font.PLAIN, 8);
    private final Graphics2D measure = GuiGraphics.prepare(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));

    public int width(String text) {
        return (int) Math.ceil(awtFont.getStringBounds(text, measure.getFontRenderContext()).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
