// Stand-in for NeoForge's screen events.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /**
     * Unlike NeoForge, where Init is itself a screen event, this Init is only a holder class.
     */
    public static final class Init {
        public static class Post extends ScreenEvent {
            public Post(Screen screen) {
                super(screen);
            }

            public void addListener(Button widget) {
                getScreen().widgets.add(widget);
            }
        }
    }

    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) {
            super(screen);
        }
    }
}
