// Stand-in for Minecraft's GUI drawing: paints into an image at twice the GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final BufferedImage image;
    private final Graphics2D graphics;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_RGB);
        graphics = prepare(image);
    }

    static Graphics2D prepare(BufferedImage image) {
        Graphics2D graphics = image.createGraphics();
        graphics.scale(2, 2);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        // Corners given in reverse give a negative size, so nothing is filled here; Minecraft's
        // GuiGraphics swaps them and fills the area.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Text whose top is at y, as the game's 9 px line; the shadow is a darker copy 1 px down and right. */
    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setFont(font.awtFont);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2));
            graphics.drawString(text, x + 1, y + 8);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
