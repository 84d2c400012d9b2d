package com.alveno.linktabletrs.client;

import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.api.client.RegisterTabletProgramClientsEvent;
import com.alveno.linktablet.api.client.TabletFacePainter;
import com.alveno.linktablet.api.client.TabletProgramClient;
import com.alveno.linktabletrs.CraftingGridProgram;
import com.alveno.linktabletrs.RsGridMod;
import com.alveno.linktabletrs.RsGridNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Client-only entry point: registers the {@code "linktablet_rs:crafting_grid"} tablet
 *  program (screen / face) and the ✕ home button on the wireless-grid container screen. */
@Mod(value = RsGridMod.MOD_ID, dist = Dist.CLIENT)
public final class RsGridClient {

    /** The host of the tablet that last launched the grid or link screen; used to pair
     *  the next wireless-grid screen with its ✕ and incoming link options with their
     *  tablet. Cleared when those screens close. */
    static ProgramHost pendingHost;

    /**
     * pendingHost is one static slot, so the most recent launch wins over any earlier tablet.
     */
    public RsGridClient(IEventBus modBus) {
        modBus.addListener(RsGridClient::registerClients);
        // Program registration goes on the mod bus. The screen events for the ✕ go on the game
        // event bus.
        NeoForge.EVENT_BUS.addListener(GridHomeButton::onScreenInit);
        NeoForge.EVENT_BUS.addListener(GridHomeButton::onScreenClosing);
    }

    static void registerClients(RegisterTabletProgramClientsEvent event) {
        event.register(CraftingGridProgram.KEY, new TabletProgramClient() {
            // Shift is read when the screen is created, so the mode is fixed for that launch.
            @Override
            public Screen createScreen(ProgramHost host) {
                // Hold shift while opening → link settings (pick a network / unlink);
                // otherwise go straight to the pouched grid.
                return new GridLaunchScreen(host, Screen.hasShiftDown());
            }

            @Override
            public TabletFacePainter facePainter() {
                return GridFace::paint;
            }
        });
    }

    /** Show the link-options screen when the scan reply arrives — but only if it is for
     *  the pending host's tablet. Other replies are ignored. */
    public static void showLinkOptions(RsGridNetworking.LinkOptionsPayload payload) {
        ProgramHost host = pendingHost;
        // Also dropped when the pending host no longer has a tablet, such as a late reply after
        // the tablet went away.
        if (host == null || host.tablet() == null || !host.tablet().equals(payload.ref())) return;
        // Replaces the launch screen or an earlier LinkScreen. setScreen does not call onClose on
        // the old screen, so pendingHost stays set.
        Minecraft.getInstance().setScreen(new LinkScreen(host,
                payload.linked(), payload.options(), payload.faceColor()));
    }

}
