/*
 * Shows the scanned networks a tablet can link to, plus Rescan, Unlink and a face-colour palette,
 * and turns a click into one serverbound payload. Every region's position derives from panelTop(),
 * rowsTop() and footerY(), so drawing in render() and hit-testing in mouseClicked() stay aligned
 * as the option count changes. send() records this host in RsGridClient.pendingHost before
 * sending, which is what lets RsGridClient.showLinkOptions accept a rescan reply and open a fresh
 * LinkScreen. Closing returns to the tablet home.
 */
package com.alveno.linktabletrs.client;

import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.NetworkScan;
import com.alveno.linktabletrs.RsGridNetworking;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.network.PacketDistributor;

/** Host-styled takeover shown when the link-options reply arrives ({@link
 *  GridLaunchScreen}'s counterpart in link mode): pick which scanned network the tablet
 *  should link to, or unlink the current one. The pick travels back via
 *  {@code LinkPayload}.
 *
 *  Also hosts a Rescan control (ask the server for fresh options) and a face-colour
 *  palette. */
public final class LinkScreen extends Screen {
    /**
     * Rows and the hover band sit 4 px inside this width; labels sit 8 px inside.
     */
    private static final int PANEL_W = 220;
    private static final int ROW_H = 14;
    /** All dye colours, palette order = {@link DyeColor} declaration order. */
    private static final DyeColor[] DYES = DyeColor.values();
    /**
     * Each swatch takes a stride of SWATCH + SWATCH_GAP = 13 px; the gap is excluded from
     * hit-testing.
     */
    private static final int SWATCH = 11;
    private static final int SWATCH_GAP = 2;

    private final ProgramHost host;
    private final boolean linked;
    private final List<NetworkScan.Option> options;
    private final String faceColor;
    /**
     * Latches on the first send, so later clicks on this screen instance still return true but
     * send nothing.
     */
    private boolean sent;

    public LinkScreen(ProgramHost host, boolean linked, List<NetworkScan.Option> options, String faceColor) {
        super(host.tabletName());
        this.host = host;
        this.linked = linked;
        this.options = options;
        this.faceColor = faceColor;
    }

    /**
     * pendingHost is set before sending so the server's reply is paired with this tablet.
     */
    private void send(CustomPacketPayload payload) {
        if (sent) return;
        sent = true;
        RsGridClient.pendingHost = host;
        PacketDistributor.sendToServer(payload);
    }

    private int panelLeft() {
        return width / 2 - PANEL_W / 2;
    }

    private int panelTop() {
        return height / 2 - panelHeight() / 2;
    }

    private int rowsTop() {
        return panelTop() + 34;
    }

    /**
     * With 3 options the panel is 34 + 42 + 34 + 26 = 136 px; with no options one row is still
     * reserved for the "none" hint.
     */
    private int panelHeight() {
        // title + hint/rows + footer band + face-colour band + padding
        return 34 + Math.max(1, options.size()) * ROW_H + 34 + 26;
    }

    // Footer and palette bands fall out of rowsTop(); render, hit-testing and panel
    // sizing all derive from these.
    private int footerY() {
        // The footer row starts 10 px below the last option row (or the reserved empty row).
        return rowsTop() + Math.max(1, options.size()) * ROW_H + 10;
    }

    /** Row under the mouse, or -1. */
    private int rowAt(double mouseX, double mouseY) {
        if (mouseX < panelLeft() + 4 || mouseX >= panelLeft() + PANEL_W - 4) return -1;
        int row = (int) ((mouseY - rowsTop()) / ROW_H);
        // The int cast truncates toward zero, so a mouse 5 px above rowsTop gives (int)(-5/14) =
        // 0; the mouseY < rowsTop() check rejects that case, and row >= size rejects everything
        // when the list is empty.
        if (row < 0 || row >= options.size() || mouseY < rowsTop()) return -1;
        return row;
    }

    /**
     * The hit box is the rendered label's width and 10 px high, matching where render() draws
     * Rescan.
     */
    private boolean overRescan(double mouseX, double mouseY) {
        return mouseY >= footerY() && mouseY < footerY() + 10
                && mouseX >= panelLeft() + 8 && mouseX < panelLeft() + 8 + font.width(rescanLabel());
    }

    private boolean overUnlink(double mouseX, double mouseY) {
        // Unlink is only drawn and clickable while linked; its right-aligned x matches the
        // position used in render().
        if (!linked) return false;
        int x = panelLeft() + PANEL_W - 8 - font.width(unlinkLabel());
        return mouseY >= footerY() && mouseY < footerY() + 10
                && mouseX >= x && mouseX < x + font.width(unlinkLabel());
    }

    // Palette geometry — centred under the footer row, one swatch per DyeColor.
    private int swatchesY() {
        return footerY() + 22;
    }

    private int swatchesX() {
        // Centres the palette on the screen: total width is count × 13 − 2, halved and subtracted
        // from the midpoint.
        return width / 2 - (DYES.length * (SWATCH + SWATCH_GAP) - SWATCH_GAP) / 2;
    }

    /** Palette swatch under the mouse, or -1. */
    private int swatchAt(double mouseX, double mouseY) {
        if (mouseY < swatchesY() || mouseY >= swatchesY() + SWATCH) return -1;
        // rel % 13 < 11 excludes the gap; for example rel = 24 gives i = 1 but 24 % 13 = 11, which
        // lands in the gap and returns -1.
        int rel = (int) (mouseX - swatchesX());
        if (rel < 0) return -1;
        int i = rel / (SWATCH + SWATCH_GAP);
        return i < DYES.length && rel % (SWATCH + SWATCH_GAP) < SWATCH ? i : -1;
    }

    private Component rescanLabel() {
        return Component.translatable("gui.linktablet_rs.rescan");
    }

    private Component unlinkLabel() {
        return Component.translatable("gui.linktablet_rs.unlink");
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        ScreenTheme theme = host.theme();
        int left = panelLeft();
        int top = panelTop();
        int h = panelHeight();
        g.fill(left - 2, top - 2, left + PANEL_W + 2, top + h + 2, theme.bodyOuter);
        g.fill(left, top, left + PANEL_W, top + h, theme.rowBg);
        g.drawCenteredString(font, getTitle(), width / 2, top + 6, theme.textMuted);
        g.drawCenteredString(font, Component.translatable("gui.linktablet_rs.networks"),
                width / 2, top + 18, theme.textPrimary);

        // With no options only the "none" line is drawn and rowAt() never matches.
        if (options.isEmpty()) {
            g.drawCenteredString(font, Component.translatable("gui.linktablet_rs.none"),
                    width / 2, rowsTop() + 3, theme.textFaint);
        } else {
            int hovered = rowAt(mouseX, mouseY);
            for (int i = 0; i < options.size(); i++) {
                NetworkScan.Option o = options.get(i);
                int y = rowsTop() + i * ROW_H;
                if (i == hovered) g.fill(left + 4, y, left + PANEL_W - 4, y + ROW_H, theme.rowBgHover);
                String coords = o.pos().getX() + " " + o.pos().getY() + " " + o.pos().getZ();
                Component dist = Component.translatable("gui.linktablet_rs.blocks", o.distance());
                g.drawString(font, o.blockName(), left + 8, y + 3,
                        i == hovered ? theme.accent : theme.textPrimary, theme.textShadow);
                // The distance and coordinates are right-aligned against the same 8 px inset used
                // on the left.
                String right = dist.getString() + " · " + coords;
                g.drawString(font, right,
                        left + PANEL_W - 8 - font.width(right), y + 3, theme.textMuted, theme.textShadow);
            }
        }

        g.drawString(font, rescanLabel(), left + 8, footerY(),
                overRescan(mouseX, mouseY) ? theme.accent : theme.textMuted, theme.textShadow);
        if (linked) {
            g.drawString(font, unlinkLabel(), left + PANEL_W - 8 - font.width(unlinkLabel()),
                    footerY(), overUnlink(mouseX, mouseY) ? theme.accent : theme.textMuted, theme.textShadow);
        }

        g.drawString(font, Component.translatable("gui.linktablet_rs.face_color"),
                left + 8, footerY() + 12, theme.textMuted, theme.textShadow);
        int hoveredSwatch = swatchAt(mouseX, mouseY);
        for (int i = 0; i < DYES.length; i++) {
            int x = swatchesX() + i * (SWATCH + SWATCH_GAP);
            int y = swatchesY();
            // Ring for the current and the hovered swatch — hover gives feedback the
            // palette otherwise lacks, since a click applies instantly.
            boolean current = DYES[i].getName().equals(faceColor);
            // A faceColor that matches no dye name leaves every swatch without the current-colour
            // ring.
            if (current || i == hoveredSwatch) {
                g.fill(x - 1, y - 1, x + SWATCH + 1, y + SWATCH + 1,
                        current ? theme.accent : theme.textFaint);
            }
            // OR-ing 0xFF000000 forces the swatch fill to full alpha.
            g.fill(x, y, x + SWATCH, y + SWATCH, 0xFF000000 | DYES[i].getTextureDiffuseColor());
        }

        // The hint sits 10 px above the panel's bottom edge, inside the 26 px padding reserved by
        // panelHeight().
        g.drawCenteredString(font, Component.translatable("gui.linktablet_rs.hint"),
                width / 2, top + h - 10, theme.textFaint);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled; the first region that matches wins, and each branch
        // consumes the click.
        if (button == 0) {
            int row = rowAt(mouseX, mouseY);
            if (row >= 0) {
                TabletRef ref = host.tablet();
                // A tablet that can no longer be resolved closes this screen back to home instead
                // of sending.
                if (ref == null) {
                    onClose();
                    return true;
                }
                // A present position links the tablet to that scanned network; the Unlink branch
                // sends Optional.empty() instead.
                send(new RsGridNetworking.LinkPayload(ref, Optional.of(options.get(row).pos())));
                return true;
            }
            if (overRescan(mouseX, mouseY)) {
                TabletRef ref = host.tablet();
                if (ref == null) {
                    onClose();
                    return true;
                }
                // Re-scan: ask the server for a fresh set of link options.
                send(new RsGridNetworking.RequestLinkOptionsPayload(ref));
                return true;
            }
            if (overUnlink(mouseX, mouseY)) {
                TabletRef ref = host.tablet();
                if (ref == null) {
                    onClose();
                    return true;
                }
                send(new RsGridNetworking.LinkPayload(ref, Optional.empty()));
                return true;
            }
            int swatch = swatchAt(mouseX, mouseY);
            if (swatch >= 0) {
                TabletRef ref = host.tablet();
                if (ref == null) {
                    onClose();
                    return true;
                }
                String name = DYES[swatch].getName();
                // Clicking the already-current colour clears to the default (send "") —
                // the same toggle keeps every swatch clickable without a dedicated
                // "reset" control.
                send(new RsGridNetworking.SetFaceColorPayload(ref, name.equals(faceColor) ? "" : name));
                return true;
            }
        }
        // Other buttons and clicks outside every region get the default Screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // pendingHost is cleared only if it still points at this host, so a mark set by another
        // screen since then is kept.
        if (RsGridClient.pendingHost == host) RsGridClient.pendingHost = null;
        host.goHome();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
