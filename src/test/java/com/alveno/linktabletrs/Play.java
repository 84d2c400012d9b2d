package com.alveno.linktabletrs;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktabletrs.RsGridNetworking.LinkOptionsPayload;
import com.alveno.linktabletrs.example.Example;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * What the tests share: the example's started mod and world, a tap on the link options that reach
 * the client, and the host's view of a tablet.
 */
final class Play {
    static final List<LinkOptionsPayload> OPTIONS = new ArrayList<>();

    static {
        Example.start();
        @SuppressWarnings("unchecked")
        var delivered = (PayloadRegistrar.Registration<LinkOptionsPayload>)
                PayloadRegistrar.REGISTERED.get(LinkOptionsPayload.TYPE);
        PayloadRegistrar.REGISTERED.put(LinkOptionsPayload.TYPE, new PayloadRegistrar.Registration<>(
                delivered.version(), false, delivered.codec(), (payload, context) -> {
                    OPTIONS.add(payload);
                    delivered.handler().accept(payload, context);
                }));
    }

    /** A new player at the origin, a new tablet in the main hand. */
    static ServerPlayer join() {
        return Example.join("Tablet");
    }

    /** From the tablet's home, launches the grid program. */
    static void launch(boolean shift) {
        Example.openTablet("Tablet");
        Example.launch(shift);
    }

    static LinkOptionsPayload options() {
        return OPTIONS.get(OPTIONS.size() - 1);
    }

    /** Link mode, then a click on the nearest network's row. */
    static void link() {
        launch(true);
        Example.click(Minecraft.getInstance().width / 2, Example.rowsTop(options().options().size()) + 7);
    }

    static ItemStack tablet(ServerPlayer player) {
        return player.getInventory().getItem(0);
    }

    static CompoundTag pouch(ServerPlayer player) {
        return TabletAddonData.read(tablet(player), CraftingGridProgram.KEY);
    }

    static ItemStack grid(ServerPlayer player) {
        return GridPouch.readGrid(pouch(player), player.registryAccess());
    }

    /** Changes a tablet item's own data, as the tablet mod does (its lock, its pouches). */
    static void edit(ItemStack tablet, Consumer<CompoundTag> change) {
        CompoundTag data = tablet.get(LinkTablet.DATA).copy();
        change.accept(data);
        tablet.set(LinkTablet.DATA, data);
    }

    /** Marks a grid stack the way grid work changes it. */
    static void mark(ItemStack grid, String mark) {
        CustomData.update(DataComponents.CUSTOM_DATA, grid, tag -> tag.putString("mark", mark));
    }

    static String mark(ItemStack grid) {
        return grid.get(DataComponents.CUSTOM_DATA).copyTag().getString("mark");
    }

    private Play() {
    }
}
