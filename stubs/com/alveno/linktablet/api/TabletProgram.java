// Stand-in for the Link Tablet's program API: what a program shows in the tablet.
package com.alveno.linktablet.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface TabletProgram {
    String key();

    Component displayName();

    Component storeDescription();

    int chipColor();

    ResourceLocation iconItem();
}
