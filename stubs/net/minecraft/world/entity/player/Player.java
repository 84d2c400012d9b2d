// Stand-in for Minecraft's player: a level, an inventory and a position.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player {
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    /**
     * Random here; the game's comes from the player's profile.
     */
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final Inventory inventory;
    private Vec3 position = new Vec3(0, 0, 0);

    protected Player(Level level, Inventory inventory) {
        this.level = level;
        this.inventory = inventory;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : 40);
    }

    public HolderLookup.Provider registryAccess() {
        return REGISTRIES;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        // Fixed standing eye height; the game's height changes with pose, such as crouching.
        return new Vec3(position.x(), position.y() + 1.62, position.z());
    }

    public UUID getUUID() {
        return uuid;
    }

    public abstract void closeContainer();
}
