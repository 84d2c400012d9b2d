/*
 * Checks the server's refusals and the edge cases that the jobs depend on. Where a screen could
 * not produce the input, a test sends the payload straight through PacketDistributor. Each test
 * joins a fresh player in the shared example world, and tests that need an area no example
 * controller reaches move the player far along x first. Results are read from the tablet's pouch,
 * the captured link options, and the player's open menu or last chat message.
 */
package com.alveno.linktabletrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.RsGridNetworking.LinkOptionsPayload;
import com.alveno.linktabletrs.RsGridNetworking.LinkPayload;
import com.alveno.linktabletrs.RsGridNetworking.SetFaceColorPayload;
import com.alveno.linktabletrs.example.Example;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.quartzarsenal.common.Items;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridContainerMenu;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on. */
class RulesTest {
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void aLockedTabletRefusesLinkUnlinkAndColourWithAMessage() {
        ServerPlayer player = Play.join();
        Play.link();
        // A random UUID as owner, not this player's, locks the tablet while the link made just
        // before stays in place.
        Play.edit(Play.tablet(player), data -> data.putString("owner", UUID.randomUUID().toString()));
        // The second row (SECOND), Unlink, and swatch 3: each would change the pouch on an
        // unlocked tablet.
        List<Runnable> clicks = List.of(
                () -> Example.click(client.width / 2, Example.rowsTop(2) + 21),
                () -> Example.click(client.width / 2 + 100, Example.footerY(2) + 4),
                () -> Example.clickSwatch(2, 3));
        for (Runnable click : clicks) {
            // Each click gets a fresh link screen, and the message is cleared so the check sees
            // only this click's refusal.
            Play.launch(true);
            player.lastMessage = null;
            click.run();
            assertEquals("This tablet is locked by its owner.", player.lastMessage.getString());
            // Neither the link nor the unset face colour has changed.
            assertEquals(Example.NEAR, GridPouch.link(Play.grid(player)).orElseThrow().pos());
            assertEquals("", GridPouch.faceColorName(Play.pouch(player)));
        }
    }

    @Test
    void aFarOrForgedPositionWritesNothingAndResendsTheOptions() {
        ServerPlayer player = Play.join();
        // FAR is beyond reach; the other position is close by but holds no controller.
        for (BlockPos pos : List.of(Example.FAR, new BlockPos(1, 70, 1))) {
            int before = Play.OPTIONS.size();
            // Sent directly, bypassing the link screen, which only offers listed networks.
            PacketDistributor.sendToServer(new LinkPayload(TabletRef.mainHand(), Optional.of(pos)));
            assertFalse(GridPouch.isLinked(Play.pouch(player)));
            // Each refused request is answered with exactly one fresh options payload.
            assertEquals(before + 1, Play.OPTIONS.size());
        }
    }

    @Test
    void anUnknownDyeNameChangesNothing() {
        ServerPlayer player = Play.join();
        Play.launch(true);
        Example.clickSwatch(2, 1);
        int before = Play.OPTIONS.size();
        // A name that matches no dye is dropped outright: the colour stays orange, and unlike a
        // refused link no options are resent.
        PacketDistributor.sendToServer(new SetFaceColorPayload(TabletRef.mainHand(), "chartreuse"));
        assertEquals("orange", GridPouch.faceColorName(Play.pouch(player)));
        assertEquals(before, Play.OPTIONS.size());
    }

    @Test
    void aStaleLinkIsKeptByTheOptionsRequestButClearedOnOpen() {
        ServerPlayer player = Play.join();
        // Far from the example's three controllers, so the one placed next is the only network in
        // range and Play.link() picks it.
        player.setPos(-100.5, 64, 0.5);
        BlockPos gone = new BlockPos(-98, 64, 0);
        Example.level.setBlockEntity(new ControllerBlockEntity(gone, new Network()));
        Play.link();
        // Removing the controller leaves the pouch pointing at a position with no network.
        Example.level.removeBlockEntity(gone);
        Play.launch(true);
        // The options request reports the stored link without checking it.
        assertTrue(Play.options().linked());
        assertTrue(GridPouch.isLinked(Play.pouch(player)));
        // Opening the grid checks the link, finds no network, clears it and offers the options
        // instead.
        Play.launch(false);
        assertFalse(Play.options().linked());
        assertFalse(GridPouch.isLinked(Play.pouch(player)));
    }

    @Test
    void theScanKeepsEachNetworksNearestLoadedAttachedBlockSortedAndCapped() {
        ServerPlayer player = Play.join();
        // Far along x, so only the controllers placed here are in reach.
        player.setPos(1008.5, 64, 0.5);
        Network network = new Network();
        BlockPos nearest = new BlockPos(1005, 65, 2);
        Example.level.setBlockEntity(new ControllerBlockEntity(nearest, network));
        // 3.71 blocks away against 3.61: both round to 4, and this one is in a chunk scanned later.
        Example.level.setBlockEntity(new ControllerBlockEntity(new BlockPos(1011, 66, 2), network));
        // The other order: 3.13 away (stored as 3) is scanned first, then its network's block 3.002 away.
        Network other = new Network();
        BlockPos nearerScannedLater = new BlockPos(1008, 65, 3);
        Example.level.setBlockEntity(new ControllerBlockEntity(new BlockPos(1005, 66, 0), other));
        Example.level.setBlockEntity(new ControllerBlockEntity(nearerScannedLater, other));
        // A controller without a network is left out.
        Example.level.setBlockEntity(new ControllerBlockEntity(new BlockPos(1009, 64, 0), null));
        Example.level.setBlockEntity(new ControllerBlockEntity(new BlockPos(1008, 64, -6), new Network()));
        // Chunk (63, -1) holds (1008, 64, -6), since 1008 >> 4 = 63 and -6 >> 4 = -1; unloading it
        // keeps that network out.
        Example.level.unloadChunk(63, -1);
        // Ten more single-block networks, at z 4 to 13.
        for (int z = 4; z <= 13; z++) {
            Example.level.setBlockEntity(new ControllerBlockEntity(new BlockPos(1008, 64, z), new Network()));
        }
        Play.launch(true);
        var options = Play.options().options();
        // Twelve loaded networks qualify, but only eight come back, each at its nearest block: the
        // two above and the six nearest in the row, z 4 to 9.
        assertEquals(Set.copyOf(Stream.concat(Stream.of(nearest, nearerScannedLater),
                        IntStream.rangeClosed(4, 9).mapToObj(z -> new BlockPos(1008, 64, z))).toList()),
                Set.copyOf(options.stream().map(NetworkScan.Option::pos).toList()));
        var distances = options.stream().map(NetworkScan.Option::distance).toList();
        // Distances arrive in ascending order.
        assertEquals(distances.stream().sorted().toList(), distances);
    }

    @Test
    void aPouchHoldingAnotherItemReadsAsAFreshGrid() {
        ServerPlayer player = Play.join();
        // A second tablet stack with a red face colour stands in for a foreign item held in a
        // pouch.
        ItemStack other = LinkTablet.tablet("Other", null);
        GridPouch.setFaceColor(other, DyeColor.RED);
        // Writes that stack as the grid in the pouch, replacing the whole programs tag.
        Play.edit(Play.tablet(player), data -> {
            CompoundTag programs = new CompoundTag();
            programs.put(CraftingGridProgram.KEY, GridPouch.writeGrid(other, player.registryAccess()));
            data.put("programs", programs);
        });
        Play.link();
        // The foreign item is replaced by a fresh grid, so its red colour is not read and the
        // pouch now holds a real crafting grid.
        assertEquals("", Play.options().faceColor());
        assertSame(Items.INSTANCE.getWirelessCraftingGrid(), ItemStack.parseOptional(player.registryAccess(),
                Play.pouch(player).getCompound(GridPouch.TAG_GRID)).getItem());
    }

    @Test
    void aTabletInHandIsTrackedByItsSlotWhichAloneIsDisabled() {
        ServerPlayer player = Play.join();
        ItemStack tablet = Play.tablet(player);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        player.getInventory().setItem(3, tablet);
        // The tablet sits in hotbar slot 3 and that slot is selected, so the tablet is in the main
        // hand but not in slot 0.
        player.getInventory().selected = 3;
        Play.link();
        // The menu disables slot 3, the slot the tablet is actually in.
        assertFalse(((WirelessCraftingGridContainerMenu) player.containerMenu).mayPickup(3));
        assertTrue(new TabletSlotReference(TabletRef.slot(3)).resolve(player).isPresent());
        // On the server, a reference naming the main hand resolves to nothing and disables no
        // slot; the open grid is tracked by slot 3 instead.
        assertTrue(new TabletSlotReference(TabletRef.mainHand()).resolve(player).isEmpty());
        assertFalse(new TabletSlotReference(TabletRef.mainHand()).isDisabledSlot(3));

        player.getInventory().setItem(3, ItemStack.EMPTY);
        // Slot 40 is the off hand, and launching from an off-hand host disables that slot in the
        // grid menu.
        player.getInventory().setItem(40, tablet);
        new ProgramHost(TabletRef.offHand(), Component.literal("Tablet"), ScreenTheme.DEFAULT).goHome();
        Example.launch(false);
        assertFalse(((WirelessCraftingGridContainerMenu) player.containerMenu).mayPickup(40));
    }

    @Test
    void optionsForAnotherTabletAreIgnored() {
        ServerPlayer player = Play.join();
        Play.launch(true);
        Screen shown = client.screen;
        // Options addressed to slot 7, a tablet the open screen is not showing.
        PacketDistributor.sendToPlayer(player, new LinkOptionsPayload(TabletRef.slot(7), false, List.of(), ""));
        assertSame(shown, client.screen);
    }

    @Test
    void aTabletGoneWhileTheGridIsOpenClosesItAndLeavesThePouch() {
        ServerPlayer player = Play.join();
        Play.link();
        ItemStack tablet = Play.tablet(player);
        CompoundTag before = Play.pouch(player);
        Play.mark(new TabletSlotReference(TabletRef.slot(0)).resolve(player).orElseThrow(), "lost");
        // The tablet is removed while its grid is open, and the next tick finds it gone.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        Example.server.tick();
        assertNull(player.containerMenu);
        // The pouch in the removed stack is left exactly as it was, so the "lost" mark on the live
        // grid never reaches it.
        assertEquals(before, TabletAddonData.read(tablet, CraftingGridProgram.KEY));
    }
}
