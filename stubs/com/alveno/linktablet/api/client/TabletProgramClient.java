// Stand-in for the Link Tablet's client side of a program: its screen and its face painter.
package com.alveno.linktablet.api.client;

import net.minecraft.client.gui.screens.Screen;

public interface TabletProgramClient {
    Screen createScreen(ProgramHost host);

    TabletFacePainter facePainter();
}
