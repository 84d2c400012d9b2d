// Stand-in for the Link Tablet's host of a program running on one tablet.
package com.alveno.linktablet.api.client;

import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktablet.client.TabletHomeScreen;
import com.alveno.linktablet.theme.ScreenTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public record ProgramHost(TabletRef tablet, Component tabletName, ScreenTheme theme) {
    public void goHome() {
        Minecraft.getInstance().setScreen(new TabletHomeScreen(this));
    }
}
