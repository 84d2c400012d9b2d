/*
 * Stands up a whole play session without a running game. start() wires the add-on, the tablet mod
 * and Refined Storage onto one mod bus and builds a world with three controller networks, and
 * join() puts a player holding a tablet at the origin. The click and layout helpers drive the
 * tablet and link screens by pixel position. main() walks one player through link mode, a colour
 * pick, linking, grid work, the ✕ back home, a placed tablet's face and a launch with the tablet
 * gone, saving PNGs and printing lines as it goes. join() and everything after it use the static
 * server and level, so start() must run first.
 */
package com.alveno.linktabletrs.example;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.TabletBlockEntity;
import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktablet.api.client.ProgramHost;
import com.alveno.linktablet.api.client.TabletFaceContext;
import com.alveno.linktablet.theme.ScreenTheme;
import com.alveno.linktabletrs.CraftingGridProgram;
import com.alveno.linktabletrs.GridPouch;
import com.alveno.linktabletrs.RsGridMod;
import com.alveno.linktabletrs.client.RsGridClient;
import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridContainerMenu;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The host's part: the loader, the tablet mod and Refined Storage start the add-on, a world is built,
 * and a player uses the grid program. Screens and the tablet's face are saved under target/example/.
 */
public final class Example {
    /** Two networks within reach of a player at the origin, a third out of range. */
    public static final BlockPos NEAR = new BlockPos(3, 64, 0);
    public static final BlockPos SECOND = new BlockPos(-5, 64, 2);
    /**
     * In link mode the options list NEAR, then SECOND, nearest first, and FAR never appears.
     */
    public static final BlockPos FAR = new BlockPos(20, 64, 0);

    /**
     * Set once by start() and shared by every caller afterwards; a non-null value is what marks
     * the run as started.
     */
    public static MinecraftServer server;
    public static ServerLevel level;

    /** Once per run: the mod bus, both starts, what the loader and the tablet post, and the world. */
    public static synchronized void start() {
        // Later calls return here, so the bus, the registrations and the three controllers are
        // built only once per run.
        if (server != null) {
            return;
        }
        IEventBus modBus = BusBuilder.builder().build();
        RefinedStorageApi.INSTANCE.start();
        new RsGridMod(modBus);
        new RsGridClient(modBus);
        LinkTablet.start(modBus);
        // Posting this lets the listeners handed the bus above register their payloads; the tests
        // find five under the add-on's namespace.
        modBus.post(new RegisterPayloadHandlersEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        // Work that listeners enqueue during common setup runs only here, after the event has
        // reached all of them.
        setup.runEnqueuedWork();

        server = new MinecraftServer();
        level = server.overworld();
        // Each controller gets its own Network, so a scan sees three separate networks rather than
        // one network spread over three blocks.
        for (BlockPos pos : new BlockPos[] {NEAR, SECOND, FAR}) {
            level.setBlockEntity(new ControllerBlockEntity(pos, new Network()));
        }
    }

    /** A player at the origin holding a new tablet in the main hand, played by the client. */
    public static ServerPlayer join(String tabletName) {
        ServerPlayer player = new ServerPlayer(server, level);
        // The centre of the block at the origin; from here the tests expect link distances of 3
        // for NEAR and 6 for SECOND.
        player.setPos(0.5, 64, 0.5);
        // Slot 0 is the selected hotbar slot of a fresh inventory, so this is the main hand that
        // TabletRef.mainHand() names.
        player.getInventory().setItem(0, LinkTablet.tablet(tabletName, null));
        server.getPlayerList().placeNewPlayer(player);
        // The client's player wraps the server one, so client-side slot references resolve against
        // this player's items.
        Minecraft.getInstance().player = new LocalPlayer(player);
        return player;
    }

    /** Opens the tablet in the main hand at its home screen. */
    public static ProgramHost openTablet(String tabletName) {
        ProgramHost host = new ProgramHost(TabletRef.mainHand(), Component.literal(tabletName), ScreenTheme.DEFAULT);
        // goHome() is what makes the home screen current, which launch() then clicks.
        host.goHome();
        return host;
    }

    /** Launches the first program on the tablet's home screen, link mode when shift is held. */
    public static void launch(boolean shift) {
        // Screen.shiftDown is static and read when the click lands; it is reset right after so
        // later clicks never launch in link mode.
        Screen.shiftDown = shift;
        // The horizontal centre at y 38 hits the first program tile on the home screen.
        click(Minecraft.getInstance().width / 2, 38);
        Screen.shiftDown = false;
    }

    public static void click(double x, double y) {
        // Button 0 is the left button, and the click goes to whichever screen is current at that
        // moment.
        Minecraft.getInstance().screen.mouseClicked(x, y, 0);
    }

    /** The link screen's first row, for that many options: the panel is centred, its rows start 34 px in. */
    public static int rowsTop(int options) {
        // The panel is 94 px plus 14 per row, with at least one row even for no options; for 2
        // options it is 122 px tall, so rows start at height/2 - 61 + 34 = height/2 - 27.
        return Minecraft.getInstance().height / 2 - (94 + Math.max(1, options) * 14) / 2 + 34;
    }

    /** The top of the link screen's Rescan / Unlink line. */
    public static int footerY(int options) {
        // Below the last row plus a 10 px gap: for 2 options, height/2 - 27 + 28 + 10 = height/2 +
        // 11.
        return rowsTop(options) + Math.max(1, options) * 14 + 10;
    }

    /** Clicks the palette swatch of that dye index. */
    public static void clickSwatch(int options, int index) {
        // Swatches sit 13 px apart from 103 px left of centre, and the click lands 5 px into one,
        // 27 px below the footer line; index 1 gives orange and 14 red in the tests.
        click(Minecraft.getInstance().width / 2 - 103 + index * 13 + 5, footerY(options) + 27);
    }

    public static Button homeButton() {
        // The first widget; on the grid screen it is the ✕ that returns to the tablet.
        return Minecraft.getInstance().screen.widgets.get(0);
    }

    public static BufferedImage render() {
        Minecraft minecraft = Minecraft.getInstance();
        GuiGraphics graphics = new GuiGraphics(minecraft.width, minecraft.height);
        // The mouse at (-1, -1) lies off every widget, so nothing renders hovered.
        minecraft.screen.render(graphics, -1, -1, 0);
        return graphics.image;
    }

    public static void main(String[] args) throws IOException {
        // Output goes here, relative to the working directory.
        File out = new File("target/example");
        out.mkdirs();
        start();
        // The name becomes the grid screen's title and the saved grid's custom name, as the prints
        // below show.
        ServerPlayer player = join("Alex's Tablet");
        Minecraft minecraft = Minecraft.getInstance();
        // Kept so that grid(player, tablet) can read the pouch again after each step.
        ItemStack tablet = player.getInventory().getItem(0);

        ProgramHost host = openTablet("Alex's Tablet");
        System.out.println("home: " + minecraft.screen.widgets.get(0).getMessage().getString()
                + " — " + LinkTablet.PROGRAMS.get(CraftingGridProgram.KEY).storeDescription().getString());
        // Shift-launch opens the link screen; the two networks in range are why the layout helpers
        // below are given 2 options.
        launch(true);
        System.out.println("shift-launch: " + minecraft.screen.getClass().getSimpleName());
        // Index 1 picks orange, which the next print reads back from the pouch.
        clickSwatch(2, 1);
        ImageIO.write(render(), "png", new File(out, "link.png"));
        System.out.println("orange swatch: face colour \""
                + GridPouch.faceColorName(TabletAddonData.read(tablet, CraftingGridProgram.KEY)) + "\"; link.png");

        // Seven pixels into the first 14 px row, the nearest network: the server links it and the
        // grid opens with its ✕.
        click(minecraft.width / 2, rowsTop(2) + 7);
        System.out.println("nearest network's row: linked to "
                + GridPouch.link(grid(player, tablet)).orElseThrow().pos() + ", screen "
                + minecraft.screen.getTitle().getString() + " with " + homeButton().getMessage().getString());
        ImageIO.write(render(), "png", new File(out, "grid.png"));
        System.out.println("grid.png");

        ((WirelessCraftingGridContainerMenu) player.containerMenu).craft();
        // The tick writes the live grid back into the pouch, so energy() reads it after the craft.
        server.tick();
        System.out.println("grid work drew " + WirelessCraftingGridContainerMenu.ENERGY_PER_ACTION
                + " FE; server tick: topped up again on resolve, pouch energy " + energy(grid(player, tablet)));

        // Six pixels into the ✕: the grid closes, the pouch is saved and the home screen returns.
        click(homeButton().getX() + 6, homeButton().getY() + 6);
        ItemStack grid = grid(player, tablet);
        System.out.println("✕: screen " + minecraft.screen.getTitle().getString() + "; pouch: link "
                + GridPouch.link(grid).orElseThrow() + ", energy " + energy(grid) + ", name "
                + grid.get(DataComponents.CUSTOM_NAME).getString() + ", face colour "
                + GridPouch.faceColorName(grid));

        // The placed tablet carries the same stack, so the face painter reads the link and the
        // orange colour from its pouch.
        TabletBlockEntity placed = new TabletBlockEntity(new BlockPos(1, 64, 1), tablet);
        level.setBlockEntity(placed);
        TabletFaceContext face = new TabletFaceContext(ScreenTheme.DEFAULT, placed, 10, 10, 32);
        LinkTablet.CLIENTS.get(CraftingGridProgram.KEY).facePainter().paint(face);
        ImageIO.write(face.image, "png", new File(out, "face.png"));
        System.out.println("placed tablet's face: face.png");

        // With slot 0 empty the launch finds no tablet; after 40 ticks, two seconds, the launch
        // screen shows the retry hint rendered below.
        player.getInventory().setItem(0, ItemStack.EMPTY);
        host.goHome();
        launch(false);
        for (int i = 0; i < 40; i++) {
            minecraft.screen.tick();
        }
        ImageIO.write(render(), "png", new File(out, "launch.png"));
        System.out.println("launch with the tablet gone, 40 ticks: retry hint; launch.png");
    }

    private static ItemStack grid(ServerPlayer player, ItemStack tablet) {
        // Decodes the grid stack stored in the tablet's pouch; it is a snapshot, not the live
        // stack an open menu works on.
        return GridPouch.readGrid(TabletAddonData.read(tablet, CraftingGridProgram.KEY), player.registryAccess());
    }

    private static String energy(ItemStack grid) {
        // orElseThrow makes a grid without energy storage fail the run instead of printing
        // nothing.
        var energy = RefinedStorageApi.INSTANCE.getEnergyStorage(grid).orElseThrow();
        return energy.getStored() + "/" + energy.getCapacity();
    }
}
