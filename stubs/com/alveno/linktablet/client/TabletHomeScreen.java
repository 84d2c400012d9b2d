// Stand-in for the Link Tablet's home screen: a button for each registered program, which launches it.
package com.alveno.linktablet.client;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.api.TabletProgram;
import com.alveno.linktablet.api.client.ProgramHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;

public class TabletHomeScreen extends Screen {
    private final ProgramHost host;

    public TabletHomeScreen(ProgramHost host) {
        super(host.tabletName());
        this.host = host;
    }

    /** Program buttons are 120×16, the first at y 30, 20 apart. */
    @Override
    protected void init() {
        int y = 30;
        for (TabletProgram program : LinkTablet.PROGRAMS.values()) {
            widgets.add(new Button(width / 2 - 60, y, 120, 16, program.displayName(), button -> Minecraft.getInstance()
                    .setScreen(LinkTablet.CLIENTS.get(program.key()).createScreen(host)), Button.DEFAULT_NARRATION) {
            });
            y += 20;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, getTitle(), width / 2, 12, host.theme().textPrimary);
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
