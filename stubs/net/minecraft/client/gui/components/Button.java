// Stand-in for Minecraft's button: pressed by a left click inside it, drawn through renderWidget.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Component message;
    private final OnPress onPress;
    private Tooltip tooltip;
    private boolean hovered;

    /**
     * The narration is dropped here; Minecraft's Button keeps it to build its narration message.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress,
            CreateNarration narration) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public Component getMessage() {
        return message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHovered() {
        return hovered;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = isMouseOver(mouseX, mouseY);
        renderWidget(graphics, mouseX, mouseY, partialTick);
    }

    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, hovered ? 0xFF5A5A66 : 0xFF3A3A44);
        graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2,
                0xFFFFFFFF);
    }

    /**
     * No active or visible check or click sound here; Minecraft's widgets ignore clicks when
     * inactive or hidden and play a sound.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    private boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> message);
    }
}
