// Stand-in for Minecraft's client: its player, its font and the screen it shows in a GUI-scaled window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    /**
     * Fixed here; the real client takes its GUI size from the window and GUI scale.
     */
    public final int width = 427;
    public final int height = 240;
    public LocalPlayer player;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen next) {
        if (screen != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
        }
        screen = next;
        if (next != null) {
            next.init(this, width, height);
        }
    }
}
