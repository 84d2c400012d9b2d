// Stand-in for Minecraft's container menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public abstract boolean stillValid(Player player);
}
