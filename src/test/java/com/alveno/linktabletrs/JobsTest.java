/*
 * Drives each user-facing job from end to end in the shared example world. Each test joins a fresh
 * player holding a tablet through Play, clicks the tablet and link screens at the pixel positions
 * Example computes, then checks the current screen, the player's open menu, the tablet's pouch as
 * the server stores it, and the link options payloads Play captures. Link mode shows the two
 * controllers in range, so click positions are computed for 2 options. The rescan test removes the
 * controller it adds, so the tests after it still see two networks.
 */
package com.alveno.linktabletrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.TabletBlockEntity;
import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktablet.api.client.TabletFaceContext;
import com.alveno.linktablet.client.TabletHomeScreen;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.client.GridLaunchScreen;
import com.alveno.linktabletrs.client.LinkScreen;
import com.alveno.linktabletrs.example.Example;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.quartzarsenal.common.Items;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridContainerMenu;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** One test a job, each with a player and a tablet of its own. */
class JobsTest {
    private final Minecraft client = Minecraft.getInstance();

    @Test
    void commonStartRegistersTheProgramAndFivePayloads() {
        Play.join();
        var program = LinkTablet.PROGRAMS.get(CraftingGridProgram.KEY);
        assertEquals("Crafting Grid", program.displayName().getString());
        assertEquals("refinedstorage_quartz_arsenal:wireless_crafting_grid", program.iconItem().toString());
        // Only registrations in the add-on's own namespace are counted.
        var ours = PayloadRegistrar.REGISTERED.entrySet().stream()
                .filter(entry -> entry.getKey().id().namespace().equals(RsGridMod.MOD_ID)).toList();
        assertEquals(5, ours.size());
        // All five share protocol version 2, and exactly one of them does not travel to the
        // server.
        assertTrue(ours.stream().allMatch(entry -> entry.getValue().version().equals("2")));
        assertEquals(1, ours.stream().filter(entry -> !entry.getValue().toServer()).count());
    }

    @Test
    void clientStartLaunchesInLinkModeWhenShiftIsHeld() {
        Play.join();
        Play.link();
        // For a given host the client factory builds the launch screen.
        assertInstanceOf(GridLaunchScreen.class,
                LinkTablet.CLIENTS.get(CraftingGridProgram.KEY).createScreen(Example.openTablet("Tablet")));
        // Though Play.link() already linked the tablet, a shift launch still opens the link screen
        // and reports linked as true.
        Example.launch(true);
        assertInstanceOf(LinkScreen.class, client.screen);
        assertTrue(Play.options().linked());
    }

    @Test
    void launchOffersOptionsWhenUnlinkedAndOpensTheGridWhenLinked() {
        ServerPlayer player = Play.join();
        // Unlinked, even a plain launch shows the options instead of a grid.
        Play.launch(false);
        assertInstanceOf(LinkScreen.class, client.screen);
        assertFalse(Play.options().linked());

        Play.link();
        Play.launch(false);
        // Once linked, a plain launch opens the grid on both sides: the client's container screen
        // and the server's menu.
        var screen = assertInstanceOf(AbstractContainerScreen.class, client.screen);
        assertInstanceOf(WirelessCraftingGridContainerMenu.class, player.containerMenu);
        // The grid is titled with the tablet's name, and the saved grid carries that name as its
        // custom name.
        assertEquals("Tablet", screen.getTitle().getString());
        assertEquals("Back to the tablet", Example.homeButton().getMessage().getString());
        ItemStack saved = Play.grid(player);
        assertEquals("Tablet", saved.get(DataComponents.CUSTOM_NAME).getString());
        assertEquals(1000, RefinedStorageApi.INSTANCE.getEnergyStorage(saved).orElseThrow().getStored());
    }

    @Test
    void shiftLaunchOffersTheNetworksInRangeToThatTablet() {
        Play.join();
        Play.launch(true);
        var options = Play.options();
        // The options name the tablet they belong to, which lets the client drop options meant for
        // another one.
        assertEquals(TabletRef.mainHand(), options.ref());
        // FAR is out of range; the two in range come nearest first, with whole-number distances 3
        // and 6.
        assertEquals(List.of(Example.NEAR, Example.SECOND), options.options().stream().map(NetworkScan.Option::pos).toList());
        assertEquals(List.of(3, 6), options.options().stream().map(NetworkScan.Option::distance).toList());
        assertEquals("Controller", options.options().get(0).blockName().getString());
        assertInstanceOf(LinkScreen.class, client.screen);
    }

    @Test
    void clickingANetworkLinksAndOpensTheGrid() {
        ServerPlayer player = Play.join();
        Play.link();
        // The link is stored as a GlobalPos, dimension plus position; Play.link() clicked the
        // first row, NEAR.
        assertEquals(GlobalPos.of(Level.OVERWORLD, Example.NEAR), GridPouch.link(Play.grid(player)).orElseThrow());
        assertInstanceOf(WirelessCraftingGridContainerMenu.class, player.containerMenu);
        assertInstanceOf(AbstractContainerScreen.class, client.screen);
    }

    @Test
    void unlinkClearsTheLinkAndOffersTheOptions() {
        ServerPlayer player = Play.join();
        Play.link();
        Play.launch(true);
        // Unlink sits 100 px right of centre and 4 px into the footer line; the screen still has
        // the layout for 2 options.
        Example.click(client.width / 2 + 100, Example.footerY(2) + 4);
        // Unlinking rewrites the pouch and resends options with linked false, keeping the link
        // screen open.
        assertFalse(GridPouch.isLinked(Play.pouch(player)));
        assertFalse(Play.options().linked());
        assertInstanceOf(LinkScreen.class, client.screen);
    }

    @Test
    void rescanSendsFreshOptions() {
        Play.join();
        Play.launch(true);
        // One block from the player and nearer than NEAR, so a rescan must list it first.
        BlockPos added = new BlockPos(0, 64, 1);
        Example.level.setBlockEntity(new ControllerBlockEntity(added, new Network()));
        try {
            // Rescan sits 100 px left of centre on the footer line, still placed by the layout for
            // 2 options that the screen opened with.
            Example.click(client.width / 2 - 100, Example.footerY(2) + 4);
            assertEquals(added, Play.options().options().get(0).pos());
        } finally {
            // Every test shares the level, so the extra controller is removed even when the
            // assertion fails.
            Example.level.removeBlockEntity(added);
        }
    }

    @Test
    void aSwatchStoresTheFaceColourAndTheCurrentOneClearsIt() {
        ServerPlayer player = Play.join();
        Play.launch(true);
        // Index 14 is red; with no colour set it is stored, and the resent options carry it.
        Example.clickSwatch(2, 14);
        assertEquals("red", GridPouch.faceColorName(Play.pouch(player)));
        assertEquals("red", Play.options().faceColor());
        // Clicking the current colour again clears it to the empty name.
        Example.clickSwatch(2, 14);
        assertEquals("", GridPouch.faceColorName(Play.pouch(player)));
    }

    @Test
    void theOpenGridIsResolvedLiveAndWrittenBackOnTickCloseAndLogout() {
        ServerPlayer player = Play.join();
        Play.link();
        var menu = (WirelessCraftingGridContainerMenu) player.containerMenu;
        // Slot 0 is where Play.join() put the tablet; the reference resolves to the live grid that
        // the open menu works on.
        SlotReference tabletSlot = new TabletSlotReference(TabletRef.slot(0));
        ItemStack live = tabletSlot.resolve(player).orElseThrow();
        // Slot 1 holds no tablet, so nothing resolves.
        assertTrue(new TabletSlotReference(TabletRef.slot(1)).resolve(player).isEmpty());
        // The menu disables the tablet's own slot, while other slots stay free.
        assertFalse(menu.mayPickup(0));
        assertTrue(menu.mayPickup(1));
        // craft() draws energy from the grid, yet resolving again reads 1000, because a resolve
        // tops the energy back up.
        menu.craft();
        assertEquals(1000, RefinedStorageApi.INSTANCE.getEnergyStorage(tabletSlot.resolve(player).orElseThrow())
                .orElseThrow().getStored());

        // Marking the live stack and then reading the pouch shows each moment the grid is written
        // back: a tick, a close, a logout.
        Play.mark(live, "tick");
        Example.server.tick();
        assertEquals("tick", Play.mark(Play.grid(player)));
        Play.mark(live, "close");
        player.closeContainer();
        assertEquals("close", Play.mark(Play.grid(player)));

        // closeContainer ended the previous menu, so the grid is opened again before the logout
        // check.
        Play.launch(false);
        Play.mark(tabletSlot.resolve(player).orElseThrow(), "logout");
        // Removing the player from the list is the logout.
        Example.server.getPlayerList().remove(player);
        assertEquals("logout", Play.mark(Play.grid(player)));
    }

    @Test
    void theSlotReferenceTravelsAndTheClientReadsACopy() {
        ServerPlayer player = Play.join();
        Play.link();
        // A block reference makes a round trip through Refined Storage's slot reference codec.
        var codec = RefinedStorageApi.INSTANCE.getSlotReferenceFactoryRegistry().streamCodec;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        SlotReference sent = new TabletSlotReference(TabletRef.block(new BlockPos(1, 2, 3)));
        codec.encode(buf, sent);
        // flip() turns the bytes just written into bytes the decoder can read.
        buf.bytes.flip();
        assertEquals(sent, codec.decode(buf));

        // On the client the main hand resolves to a copy of the tablet: it is linked, but it is
        // not the server's stack.
        ItemStack copy = new TabletSlotReference(TabletRef.mainHand()).resolve(client.player).orElseThrow();
        assertTrue(GridPouch.isLinked(copy));
        assertNotSame(new TabletSlotReference(TabletRef.slot(0)).resolve(player).orElseThrow(), copy);
        // Slot 41 lies past the off hand at 40, so it resolves nothing.
        assertTrue(new TabletSlotReference(TabletRef.slot(41)).resolve(client.player).isEmpty());
        BlockPos placed = new BlockPos(2, 64, 2);
        // A block reference resolves only once a tablet block entity stands at that position, and
        // then reads that tablet's pouch.
        assertTrue(new TabletSlotReference(TabletRef.block(placed)).resolve(client.player).isEmpty());
        Example.level.setBlockEntity(new TabletBlockEntity(placed, Play.tablet(player)));
        assertTrue(GridPouch.isLinked(
                new TabletSlotReference(TabletRef.block(placed)).resolve(client.player).orElseThrow()));
    }

    @Test
    void theFacePaintsTilesInTheFaceColourAndTheLinkDot() {
        ServerPlayer player = Play.join();
        // With no link and no colour yet, the tile pixel and the dot pixel each show their default
        // colour.
        BufferedImage unset = face(Play.tablet(player));
        // The colour comparisons mask off the alpha byte.
        assertEquals(0x4DB8E0, unset.getRGB(98, 72) & 0xFFFFFF);
        assertEquals(0x6E6E78, unset.getRGB(289, 30) & 0xFFFFFF);
        // Some pixel in this area differs from the row background, which is where the GRID label
        // is drawn.
        assertTrue(countNot(unset, ScreenTheme.DEFAULT.rowBg, 100, 250, 220, 285) > 0, "GRID label");

        Play.link();
        Play.launch(true);
        Example.clickSwatch(2, 1);
        // Swatch 1 sets orange, and with the link from Play.link() both the tile pixel and the dot
        // pixel change.
        BufferedImage orange = face(Play.tablet(player));
        assertEquals(0xF9801D, orange.getRGB(98, 72) & 0xFFFFFF);
        assertEquals(0x4CC76A, orange.getRGB(289, 30) & 0xFFFFFF);
    }

    @Test
    void theHomeButtonClosesTheGridAndGoesHome() {
        ServerPlayer player = Play.join();
        Play.link();
        // The live stack is marked before the ✕ click so the pouch check can show that closing
        // wrote it back.
        ItemStack live = new TabletSlotReference(TabletRef.slot(0)).resolve(player).orElseThrow();
        Play.mark(live, "home");
        Button home = Example.homeButton();
        // Six pixels into the ✕ button.
        Example.click(home.getX() + 6, home.getY() + 6);
        assertInstanceOf(TabletHomeScreen.class, client.screen);
        // The server's menu is closed too, not only the client's screen.
        assertNull(player.containerMenu);
        assertEquals("home", Play.mark(Play.grid(player)));

        // A grid opened some other way gets no ✕, as the pending tablet went with the grid screen.
        Items.INSTANCE.getWirelessCraftingGrid().use(player, live, new TabletSlotReference(TabletRef.slot(0)));
        assertInstanceOf(AbstractContainerScreen.class, client.screen);
        assertTrue(client.screen.widgets.isEmpty());
    }

    @Test
    void theLaunchScreenOffersARetryAfterTwoSecondsAndBothScreensCloseHome() {
        ServerPlayer player = Play.join();
        ItemStack tablet = Play.tablet(player);
        // With slot 0 empty the launch finds no tablet and stays on the launch screen.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        Play.launch(false);
        // Closing the launch screen returns to the tablet's home.
        client.screen.onClose();
        assertInstanceOf(TabletHomeScreen.class, client.screen);

        // Home is current, so this opens a new launch screen, kept so the test can check that it
        // stays in place.
        Example.launch(false);
        Screen launch = client.screen;
        // The tablet is back, but a retry works only after 40 ticks.
        player.getInventory().setItem(0, tablet);
        for (int tick = 0; tick < 39; tick++) {
            launch.tick();
        }
        // After 39 ticks a click anywhere is ignored and the screen stays.
        Example.click(1, 1);
        assertSame(launch, client.screen);
        // The 40th tick, two seconds at 20 ticks a second, allows the retry, and for an unlinked
        // tablet the click brings up the link screen.
        launch.tick();
        Example.click(1, 1);
        assertInstanceOf(LinkScreen.class, client.screen);
        // The link screen closes to home as well.
        client.screen.onClose();
        assertInstanceOf(TabletHomeScreen.class, client.screen);
    }

    /**
     * The block entity only carries the tablet into the face context; it is never put in the
     * level.
     */
    private static BufferedImage face(ItemStack tablet) {
        TabletFaceContext face = new TabletFaceContext(ScreenTheme.DEFAULT,
                new TabletBlockEntity(new BlockPos(0, 0, 0), tablet), 10, 10, 32);
        LinkTablet.CLIENTS.get(CraftingGridProgram.KEY).facePainter().paint(face);
        return face.image;
    }

    /**
     * Counts pixels in the half-open box from x1 to x2 and y1 to y2 whose full ARGB value, alpha
     * included, differs from argb.
     */
    private static int countNot(BufferedImage image, int argb, int x1, int y1, int x2, int y2) {
        int count = 0;
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                count += image.getRGB(x, y) == argb ? 0 : 1;
            }
        }
        return count;
    }
}
