// Stand-in for Minecraft's client player, sharing the level and inventory of its server player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.level(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public void closeContainer() {
        serverPlayer.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
