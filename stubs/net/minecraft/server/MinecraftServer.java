// Stand-in for Minecraft's server: its levels, its players and its tick.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        // Only the overworld exists here, so getLevel returns null for the nether and end, which
        // the game loads.
        levels.put(Level.OVERWORLD, new ServerLevel(Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tick() {
        for (ServerPlayer player : playerList.getPlayers()) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
