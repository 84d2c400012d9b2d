package com.alveno.linktabletrs.client;

import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.RsGridNetworking;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/** Brief, host-styled "opening…" takeover while the serverbound launch request travels
 *  (or a hint to retry once it has been waiting long enough). The request is not
 *  retried automatically; a click on the retry hint sends it again. Closing this screen
 *  returns to the tablet and clears the pending host if it is still ours. */
public final class GridLaunchScreen extends Screen {
    /** Ticks (1/20 s) before the retry hint shows. 40 = 2 s. */
    private static final int RETRY_AFTER_TICKS = 40;

    private final ProgramHost host;
    private final boolean linkMode;
    private int ticksWaiting;
    private boolean sent;

    public GridLaunchScreen(ProgramHost host, boolean linkMode) {
        super(host.tabletName());
        this.host = host;
        this.linkMode = linkMode;
    }

    @Override
    protected void init() {
        super.init();
        // Set on every init, resizes included, so the reply and grid screen pair with this tablet.
        RsGridClient.pendingHost = host; // mark this tablet as the one awaiting the grid / link screen
        if (!sent) send(); // only the first init sends; re-inits (e.g. resize) don't resend
    }

    private void send() {
        // With no tablet reference, nothing is sent. sent stays false and closing clears the mark.
        if (host.tablet() == null) {
            onClose();
            return;
        }
        sent = true;
        ticksWaiting = 0; // restart the wait before the retry hint
        if (linkMode) {
            PacketDistributor.sendToServer(
                    new RsGridNetworking.RequestLinkOptionsPayload(host.tablet()));
        } else {
            PacketDistributor.sendToServer(new RsGridNetworking.OpenGridPayload(host.tablet()));
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Saturates at RETRY_AFTER_TICKS, so the counter never grows past the hint threshold.
        if (ticksWaiting < RETRY_AFTER_TICKS) ticksWaiting++;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        ScreenTheme theme = host.theme();
        // A fixed 160×48 panel, centred, with a 2 px border. It does not scale with the title
        // length.
        int left = width / 2 - 80;
        int top = height / 2 - 24;
        g.fill(left - 2, top - 2, left + 160 + 2, top + 48 + 2, theme.bodyOuter);
        g.fill(left, top, left + 160, top + 48, theme.rowBg);
        g.drawCenteredString(font, getTitle(), width / 2, top + 8, theme.textMuted);
        Component line = ticksWaiting >= RETRY_AFTER_TICKS
                ? Component.translatable("gui.linktablet_rs.retry")
                : Component.translatable("gui.linktablet_rs.opening");
        g.drawCenteredString(font, line, width / 2, top + 26,
                ticksWaiting >= RETRY_AFTER_TICKS ? theme.accent : theme.textPrimary);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Click-to-retry once the hint shows; otherwise default handling.
        if (ticksWaiting >= RETRY_AFTER_TICKS) {
            // Any mouse button, anywhere on the screen, resends. send() resets ticksWaiting, so
            // the hint hides for another 2 s.
            send();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Cleared only if still ours, so a mark set by another tablet's host survives.
        if (RsGridClient.pendingHost == host) RsGridClient.pendingHost = null;
        host.goHome();
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so a singleplayer game keeps running while the reply is awaited.
        return false;
    }
}
