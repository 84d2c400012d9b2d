// Stand-in for Quartz Arsenal's wireless crafting grid item: opens its menu from a slot reference.
package com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid;

import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReferenceHandlerItem;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WirelessCraftingGridItem extends Item implements SlotReferenceHandlerItem {
    public final long energyCapacity = 1000;

    public WirelessCraftingGridItem() {
        super(ResourceLocation.fromNamespaceAndPath("refinedstorage_quartz_arsenal", "wireless_crafting_grid"));
    }

    /** Opens the menu on the server; the reference travels to the player's client, which opens the screen on it. */
    @Override
    public void use(ServerPlayer player, ItemStack stack, SlotReference slotReference) {
        player.containerMenu = new WirelessCraftingGridContainerMenu(player, slotReference);
        var codec = RefinedStorageApi.INSTANCE.getSlotReferenceFactoryRegistry().streamCodec;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, slotReference);
        buf.bytes.flip();
        Minecraft client = Minecraft.getInstance();
        // Here the screen opens only when this server player is the local client's own; in
        // Minecraft the server opens the menu and the client builds the screen from a packet.
        if (client.player != null && client.player.serverPlayer == player) {
            Component title = Objects.requireNonNullElse(stack.get(DataComponents.CUSTOM_NAME),
                    Component.literal("Wireless Crafting Grid"));
            client.setScreen(new AbstractContainerScreen<>(
                    new WirelessCraftingGridContainerMenu(client.player, codec.decode(buf)), title) {
            });
        }
    }
}
