package com.alveno.linktabletrs.client;

import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.theme.ScreenTheme;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridContainerMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;

/** A small ✕ "close → home" button pinned above the top-right corner of the wireless-grid
 *  container screen, so the player can drop the grid and back out to the tablet. */
final class GridHomeButton extends Button {
    private static final int SIZE = 12;
    private final ProgramHost host;

    private GridHomeButton(int x, int y, ProgramHost host) {
        super(x, y, SIZE, SIZE, Component.translatable("gui.linktablet_rs.home"),
                btn -> goHome(host), Button.DEFAULT_NARRATION);
        this.host = host;
        // The tooltip reuses the translated label that also feeds narration.
        setTooltip(Tooltip.create(getMessage()));
    }

    /** Add the ✕ if this is the wireless grid's container screen and we were routed here
     *  by a tablet (recorded in {@link RsGridClient#pendingHost}). */
    static void onScreenInit(ScreenEvent.Init.Post event) {
        // Every other screen is ignored. Only the wireless crafting grid's container screen gets
        // the ✕.
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        if (!(screen.getMenu() instanceof WirelessCraftingGridContainerMenu)) return;
        ProgramHost host = RsGridClient.pendingHost;
        // No pending host means the grid was not opened from a tablet, so no ✕ is added.
        if (host == null) return;
        // Right edge lines up with the panel's right edge, 2 px above its top. The clamp to y ≥ 2
        // keeps it on screen when the panel reaches the top.
        int x = screen.getGuiLeft() + screen.getXSize() - SIZE;
        int y = Math.max(2, screen.getGuiTop() - SIZE - 2);
        event.addListener(new GridHomeButton(x, y, host));
    }

    /** Drop the pending mark when the grid screen closes, so the ✕ only ever applies to
     *  the immediate tablet-opened session. */
    static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof AbstractContainerScreen<?> screen
                && screen.getMenu() instanceof WirelessCraftingGridContainerMenu) {
            // Cleared on any close of the grid screen, so a later grid opened some other way gets
            // no ✕.
            RsGridClient.pendingHost = null;
        }
    }

    private static void goHome(ProgramHost host) {
        Minecraft mc = Minecraft.getInstance();
        // With no player there is nothing to close, and only goHome runs.
        if (mc.player != null) mc.player.closeContainer(); // close the grid screen first
        host.goHome();
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        ScreenTheme theme = host.theme();
        // A 1 px bodyOuter border, then the inner fill, which changes on hover.
        g.fill(getX(), getY(), getX() + SIZE, getY() + SIZE, theme.bodyOuter);
        g.fill(getX() + 1, getY() + 1, getX() + SIZE - 1, getY() + SIZE - 1,
                isHovered() ? theme.rowBgHover : theme.rowBg);
        Minecraft mc = Minecraft.getInstance();
        g.drawCenteredString(mc.font, "✕", getX() + SIZE / 2, getY() + 2,
                isHovered() ? theme.accent : theme.textMuted);
    }
}
