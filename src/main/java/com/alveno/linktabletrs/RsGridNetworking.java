/*
 * Defines the packets between client and server for a tablet's crafting grid and routes each one
 * to its handler. The client sends open, request-options, link and set-colour requests carrying a
 * TabletRef, and each server handler first resolves that ref to a TabletHandle, doing nothing if
 * that fails. The grid is stored as a serialized ItemStack under CraftingGridProgram.KEY in the
 * tablet's data. Handlers that change it read it, modify it and write it back before opening a
 * session or replying. Replies go out as LinkOptionsPayload, which the client passes to
 * RsGridClient.
 */
package com.alveno.linktabletrs;

import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.TabletHandle;
import com.alveno.linktablet.api.TabletRef;
import com.alveno.linktabletrs.client.RsGridClient;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Payloads for opening the tablet's crafting grid, linking it to a storage
 * network and recolouring its face. Each server-bound action carries a
 * {@link TabletRef} and resolves the tablet server-side via {@link TabletAddonData}.
 */
public final class RsGridNetworking {

    /**
     * Builds a payload id in this mod's namespace, and each payload type below passes its own
     * path; for example "link" gives MOD_ID:link.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(RsGridMod.MOD_ID, path);
    }

    /** Open the grid from a tablet. */
    public record OpenGridPayload(TabletRef ref) implements CustomPacketPayload {
        public static final Type<OpenGridPayload> TYPE = new Type<>(id("open_grid"));

        /**
         * Only the TabletRef goes on the wire: map wraps it into the record on decode and unwraps
         * it on encode.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenGridPayload> STREAM_CODEC =
                TabletRef.STREAM_CODEC.map(OpenGridPayload::new, OpenGridPayload::ref);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Ask for the current link options to be sent. */
    public record RequestLinkOptionsPayload(TabletRef ref) implements CustomPacketPayload {
        public static final Type<RequestLinkOptionsPayload> TYPE =
                new Type<>(id("request_link_options"));

        public static final StreamCodec<RegistryFriendlyByteBuf, RequestLinkOptionsPayload> STREAM_CODEC =
                TabletRef.STREAM_CODEC.map(RequestLinkOptionsPayload::new,
                        RequestLinkOptionsPayload::ref);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Link to a chosen network block, or clear the link when no position is given. */
    public record LinkPayload(TabletRef ref, Optional<BlockPos> pos) implements CustomPacketPayload {
        public static final Type<LinkPayload> TYPE = new Type<>(id("link"));

        /**
         * Encodes the ref, then the position as a presence flag followed by the BlockPos when
         * present, so an empty Optional arrives as a request to clear the link.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LinkPayload> STREAM_CODEC =
                StreamCodec.composite(TabletRef.STREAM_CODEC, LinkPayload::ref,
                        ByteBufCodecs.optional(BlockPos.STREAM_CODEC), LinkPayload::pos,
                        LinkPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Recolor the grid's face — a {@link DyeColor} name, or empty to clear. */
    public record SetFaceColorPayload(TabletRef ref, String color) implements CustomPacketPayload {
        public static final Type<SetFaceColorPayload> TYPE = new Type<>(id("set_face_color"));

        /**
         * The colour travels as a raw UTF-8 string, and the server checks it against DyeColor
         * names when it arrives.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SetFaceColorPayload> STREAM_CODEC =
                StreamCodec.composite(TabletRef.STREAM_CODEC, SetFaceColorPayload::ref,
                        ByteBufCodecs.STRING_UTF8, SetFaceColorPayload::color, SetFaceColorPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The current link options sent to the client: whether the grid is linked,
     * the networks in range and the face colour.
     */
    public record LinkOptionsPayload(TabletRef ref, boolean linked, List<NetworkScan.Option> options, String faceColor)
            implements CustomPacketPayload {
        public static final Type<LinkOptionsPayload> TYPE = new Type<>(id("link_options"));

        /**
         * Fields go on the wire in the order ref, linked flag, option list, colour, and the
         * composite decoder passes them to the constructor in that same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, LinkOptionsPayload> STREAM_CODEC =
                StreamCodec.composite(
                        TabletRef.STREAM_CODEC, LinkOptionsPayload::ref,
                        ByteBufCodecs.BOOL, LinkOptionsPayload::linked,
                        NetworkScan.Option.STREAM_CODEC.apply(ByteBufCodecs.list()), LinkOptionsPayload::options,
                        ByteBufCodecs.STRING_UTF8, LinkOptionsPayload::faceColor,
                        LinkOptionsPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload below shares version "2", and NeoForge compares this string across both
        // sides when the connection negotiates these channels.
        PayloadRegistrar registrar = event.registrar("2");
        // Four payloads travel from client to server, and only LinkOptionsPayload travels back.
        registrar.playToServer(OpenGridPayload.TYPE, OpenGridPayload.STREAM_CODEC,
                RsGridNetworking::handleOpen);
        registrar.playToServer(RequestLinkOptionsPayload.TYPE, RequestLinkOptionsPayload.STREAM_CODEC,
                RsGridNetworking::handleRequestOptions);
        registrar.playToServer(LinkPayload.TYPE, LinkPayload.STREAM_CODEC, RsGridNetworking::handleLink);
        registrar.playToServer(SetFaceColorPayload.TYPE, SetFaceColorPayload.STREAM_CODEC,
                RsGridNetworking::handleSetFaceColor);
        registrar.playToClient(LinkOptionsPayload.TYPE, LinkOptionsPayload.STREAM_CODEC,
                RsGridNetworking::handleLinkOptions);
    }

    private static void handleOpen(OpenGridPayload payload, IPayloadContext context) {
        // The handler acts only for a server-side player; any other context returns without a
        // reply.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // A ref that does not resolve is dropped silently, with no message or reply.
        TabletAddonData.resolve(player, payload.ref())
                .ifPresent(tablet -> openOrOffer(player, tablet));
    }

    /**
     * Opens a grid session when the tablet is linked, otherwise sends the link
     * options. A link whose network is gone is cleared first.
     */
    static void openOrOffer(ServerPlayer player, TabletHandle tablet) {
        // The grid is rebuilt from the tag stored under the program key on each call rather than
        // kept between calls.
        ItemStack grid = GridPouch.readGrid(
                tablet.get(CraftingGridProgram.KEY), player.registryAccess());
        Optional<GlobalPos> link = GridPouch.link(grid);
        // A stale link is cleared and written back to the tablet, so later opens skip this check
        // and go straight to the options.
        if (link.isPresent() && NetworkScan.linkGone(player.server, link.get())) {
            GridPouch.setLink(grid, null);
            tablet.set(CraftingGridProgram.KEY, GridPouch.writeGrid(grid, player.registryAccess()));
            link = Optional.empty();
        }

        // This path always sends linked=false, while a link that passed the check opens a session
        // without sending options.
        if (link.isEmpty()) {
            sendOptions(player, tablet, false);
        } else {
            GridSessions.open(player, tablet);
        }
    }

    private static void sendOptions(ServerPlayer player, TabletHandle tablet, boolean linked) {
        // Reads the grid afresh, so callers must write any change to the tablet before calling or
        // the reply shows the old colour.
        String color = GridPouch.faceColorName(GridPouch.readGrid(
                tablet.get(CraftingGridProgram.KEY), player.registryAccess()));
        // Scans for nearby networks on every call, and the result goes only to the requesting
        // player.
        PacketDistributor.sendToPlayer(player,
                new LinkOptionsPayload(tablet.ref(), linked, NetworkScan.scan(player), color));
    }

    private static void handleRequestOptions(RequestLinkOptionsPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // Reports the stored link as it is: unlike openOrOffer, this does not check whether the
        // linked network still exists.
        TabletAddonData.resolve(player, payload.ref()).ifPresent(tablet -> {
            boolean linked = GridPouch.isLinked(GridPouch.readGrid(
                    tablet.get(CraftingGridProgram.KEY), player.registryAccess()));
            sendOptions(player, tablet, linked);
        });
    }

    private static void handleLink(LinkPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        TabletAddonData.resolve(player, payload.ref()).ifPresent(tablet -> {
            // Permission is checked before the grid is read, so a refused player changes nothing;
            // the true flag shows the message on the action bar rather than in chat.
            if (!tablet.canConfigure(player)) {
                player.displayClientMessage(
                        Component.translatable("message.linktablet_rs.locked"), true);
                return;
            }
            // An empty location type blocks all linking, including clearing an existing link.
            if (GridPouch.networkLocationType().isEmpty()) {
                player.displayClientMessage(
                        Component.translatable("message.linktablet_rs.no_rs_link"), true);
                return;
            }

            ItemStack grid = GridPouch.readGrid(
                    tablet.get(CraftingGridProgram.KEY), player.registryAccess());

            if (payload.pos().isPresent()) {
                // A forged pos could name anything — re-validate it is a network
                // block before binding the grid to it.
                BlockPos pos = payload.pos().get();
                // When the position is rejected, the link stays as it was and the client gets
                // fresh options that reflect it.
                if (!NetworkScan.isNetworkBlock(player, pos)) {
                    sendOptions(player, tablet, GridPouch.isLinked(grid));
                    return;
                }
                // The link takes the player's current dimension, so the position is bound in the
                // level the player is standing in.
                GridPouch.setLink(grid, GlobalPos.of(player.level().dimension(), pos));
                tablet.set(CraftingGridProgram.KEY,
                        GridPouch.writeGrid(grid, player.registryAccess()));
                // The grid is written back before the session opens, so the session sees the new
                // link.
                GridSessions.open(player, tablet);
            } else {
                // Clearing needs no network check and always answers with linked=false.
                GridPouch.setLink(grid, null);
                tablet.set(CraftingGridProgram.KEY,
                        GridPouch.writeGrid(grid, player.registryAccess()));
                sendOptions(player, tablet, false);
            }
        });
    }

    private static void handleSetFaceColor(SetFaceColorPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        TabletAddonData.resolve(player, payload.ref()).ifPresent(tablet -> {
            if (!tablet.canConfigure(player)) {
                player.displayClientMessage(
                        Component.translatable("message.linktablet_rs.locked"), true);
                return;
            }

            // DyeColor.byName with a null fallback returns null for unknown names: "red" gives
            // RED, while "reddish" gives null; an empty string means clear.
            DyeColor dye = payload.color().isEmpty()
                    ? null : DyeColor.byName(payload.color(), null);
            if (!payload.color().isEmpty() && dye == null) {
                return;   // a forged name matching no dye
            }

            ItemStack grid = GridPouch.readGrid(
                    tablet.get(CraftingGridProgram.KEY), player.registryAccess());
            // A null dye removes the face colour.
            GridPouch.setFaceColor(grid, dye);
            tablet.set(CraftingGridProgram.KEY,
                    GridPouch.writeGrid(grid, player.registryAccess()));

            // Resend so the screen shows the new colour.
            sendOptions(player, tablet, GridPouch.isLinked(grid));
        });
    }

    /**
     * Runs on the client, where enqueueWork schedules the screen update on the client's main
     * thread.
     */
    private static void handleLinkOptions(LinkOptionsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> RsGridClient.showLinkOptions(payload));
    }

    /**
     * Has only static members and is never instantiated.
     */
    private RsGridNetworking() {
    }
}
