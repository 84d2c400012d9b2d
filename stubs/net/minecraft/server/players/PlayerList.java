// Stand-in for Minecraft's list of online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    /** Logs the player out. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player.getUUID());
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public List<ServerPlayer> getPlayers() {
        // A copy, whereas the game returns its live player list.
        return new ArrayList<>(players.values());
    }
}
