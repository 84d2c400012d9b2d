// Stand-in for Minecraft's screen: a title, a size, and the widgets it draws and clicks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Screen {
    /** The shift key's state, as the host sets it. */
    public static boolean shiftDown;

    public final List<Button> widgets = new ArrayList<>();
    public int width;
    public int height;
    protected Font font;
    private final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
        // Only the Post init event is posted here; NeoForge's screen also posts
        // ScreenEvent.Init.Pre before init runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    public void tick() {
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button widget : widgets) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }

    public Component getTitle() {
        return title;
    }

    public static boolean hasShiftDown() {
        return shiftDown;
    }
}
