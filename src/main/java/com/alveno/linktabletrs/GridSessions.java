package com.alveno.linktabletrs;

import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.TabletHandle;
import com.alveno.linktablet.api.TabletRef;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReferenceHandlerItem;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridContainerMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Tracks the grid each player has open from a tablet and writes changes to
 * the live stack back into that tablet's pouch.
 */
public final class GridSessions {

    /**
     * The grid here is the live stack the open menu works on. resolveLive hands out this same
     * instance.
     */
    private static final class Session {
        final TabletRef ref;
        final ItemStack grid;
        /** Snapshot for change detection — only write the tablet when it moved. */
        ItemStack lastSaved;

        Session(TabletRef ref, ItemStack grid) {
            this.ref = ref;
            this.grid = grid;
            this.lastSaved = grid.copy();
        }
    }

    /**
     * At most one session per player. open flushes the previous one before replacing it.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Opens that chip's grid: rebuilds the stack from the pouch, tops up,
     * and claims the session.
     */
    public static void open(ServerPlayer player, TabletHandle tablet) {
        // Flush before closing. The close event then finds no session, so the old grid is written
        // once, not twice.
        flush(player);
        player.closeContainer();
        CompoundTag pouch = tablet.get(CraftingGridProgram.KEY);
        ItemStack grid = GridPouch.readGrid(pouch, player.registryAccess());
        // Name the grid after the tablet.
        grid.set(DataComponents.CUSTOM_NAME, tablet.name());
        GridPouch.topUpEnergy(grid);
        // Normalized because resolveLive matches refs with equals.
        TabletRef ref = TabletSlotReference.normalize(player, tablet.ref());
        // Write the topped-up stack back to the tablet.
        tablet.set(CraftingGridProgram.KEY,
                GridPouch.writeGrid(grid, player.registryAccess()));
        // Created after the write, so lastSaved matches what the pouch now holds.
        SESSIONS.put(player.getUUID(), new Session(ref, grid));

        // If the item isn't a slot-reference handler, no menu opens, but the session still stays
        // claimed.
        if (grid.getItem() instanceof SlotReferenceHandlerItem handler) {
            handler.use(player, grid, new TabletSlotReference(ref));
        }
    }

    /**
     * The live stack of the player's session when it matches the given ref;
     * tops up its energy and saves it to the tablet if it changed.
     */
    static Optional<ItemStack> resolveLive(ServerPlayer player, TabletRef ref) {
        Session session = SESSIONS.get(player.getUUID());
        // A ref to any other tablet or slot gets nothing, even for the same player.
        if (session == null || !session.ref.equals(ref)) {
            return Optional.empty();
        }
        Optional<TabletHandle> tablet =
                TabletAddonData.resolve(player, session.ref);
        if (tablet.isEmpty()) {
            return Optional.empty();
        }
        // Topping up on every resolve keeps the grid full. The energy change is then saved by the
        // check below.
        GridPouch.topUpEnergy(session.grid);
        if (!ItemStack.matches(session.grid, session.lastSaved)) {
            tablet.get().set(CraftingGridProgram.KEY,
                    GridPouch.writeGrid(session.grid, player.registryAccess()));
            session.lastSaved = session.grid.copy();
        }
        return Optional.of(session.grid);
    }

    /** Writes the session's grid back to its tablet and releases the claim. */
    public static void flush(ServerPlayer player) {
        Session session = SESSIONS.remove(player.getUUID());
        if (session == null) {
            return;
        }
        if (ItemStack.matches(session.grid, session.lastSaved)) {
            return; // untouched
        }
        // If the tablet can no longer be resolved, unsaved changes are dropped.
        TabletAddonData.resolve(player, session.ref).ifPresent(tablet ->
                tablet.set(CraftingGridProgram.KEY,
                        GridPouch.writeGrid(session.grid, player.registryAccess())));
    }

    /**
     * Flushes the session when a wireless crafting grid menu closes.
     */
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.getContainer() instanceof WirelessCraftingGridContainerMenu) {
            flush(player);
        }
    }

    /** Flushes the session's grid on logout. */
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            flush(player);
        }
    }

    /**
     * Writes changed grids back to their tablets each tick and closes the menu
     * when the tablet can no longer be resolved.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        if (SESSIONS.isEmpty()) {
            return;
        }
        // Iterates a copy because closeContainer below fires the close event, whose flush removes
        // entries from SESSIONS.
        for (Map.Entry<UUID, Session> entry : new HashMap<>(SESSIONS).entrySet()) {
            Session session = entry.getValue();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            if (player == null) {
                // Kept until logout, whose flush removes it.
                continue; // offline
            }
            Optional<TabletHandle> tablet =
                    TabletAddonData.resolve(player, session.ref);
            if (tablet.isEmpty()) {
                // Tablet gone: close the menu and leave the pouch untouched.
                player.closeContainer();
                continue;
            }
            // Write the pouch when the stack changed.
            if (!ItemStack.matches(session.grid, session.lastSaved)) {
                tablet.get().set(CraftingGridProgram.KEY,
                        GridPouch.writeGrid(session.grid, player.registryAccess()));
                session.lastSaved = session.grid.copy();
            }
        }
    }

    private GridSessions() {
    }
}
