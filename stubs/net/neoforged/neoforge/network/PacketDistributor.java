// Stand-in for NeoForge's packet distributor: writes a payload with its registered codec, reads it back and hands it to the other side's handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, Minecraft.getInstance().player.serverPlayer);
    }

    /** Reaches the client only when that player is the one this client plays. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.serverPlayer == player) {
            deliver(payload, false, client);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload not registered for that direction: " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, payload);
        buf.bytes.flip();
        // Encodes, decodes and handles in one call with no network between, where NeoForge sends
        // the bytes and handles them later on the receiving side.
        registration.handler().accept(registration.codec().decode(buf), new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread, where NeoForge queues it for the
                // receiving side's main thread.
                task.run();
            }
        });
    }
}
