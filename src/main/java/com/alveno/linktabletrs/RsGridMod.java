package com.alveno.linktabletrs;

import com.alveno.linktablet.api.RegisterTabletProgramsEvent;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Link Tablet addon: Refined Storage wireless crafting grids stored in the
 * tablet's program storage.
 */
@Mod(RsGridMod.MOD_ID)
public class RsGridMod {
    public static final String MOD_ID = "linktablet_rs";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RsGridMod(IEventBus modBus) {
        // Programs are registered through a mod-bus event fired by the tablet mod.
        modBus.addListener((RegisterTabletProgramsEvent event) ->
                event.register(CraftingGridProgram.PROGRAM));
        modBus.addListener(this::commonSetup);
        modBus.addListener(RsGridNetworking::register);

        // Close/logout flush the pouch; the tick writes changes between them.
        NeoForge.EVENT_BUS.addListener(GridSessions::onContainerClose);
        NeoForge.EVENT_BUS.addListener(GridSessions::onLoggedOut);
        NeoForge.EVENT_BUS.addListener(GridSessions::onServerTick);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the registration on the main thread after parallel setup, not on a
        // setup worker thread.
        event.enqueueWork(TabletSlotReference::registerFactory);
    }
}
