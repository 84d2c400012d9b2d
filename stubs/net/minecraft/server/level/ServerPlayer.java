// Stand-in for Minecraft's server-side player, whose client is the one Minecraft instance when tied to it.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public AbstractContainerMenu containerMenu;
    /** The last message shown to the player's client. */
    public Component lastMessage;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level, new Inventory());
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) {
            NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
            // The game resets this to the player's inventory menu, never null.
            containerMenu = null;
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.serverPlayer == this
                && client.screen instanceof AbstractContainerScreen) {
            client.setScreen(null);
        }
    }

    /**
     * Stores the message and ignores actionBar; the game sends it to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        lastMessage = message;
    }
}
