// Stand-in for the Link Tablet's add-on data access: finds a tablet and reads its program pouches.
package com.alveno.linktablet.api;

import com.alveno.linktablet.LinkTablet;
import com.alveno.linktablet.TabletBlockEntity;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TabletAddonData {
    public static Optional<TabletHandle> resolve(ServerPlayer player, TabletRef ref) {
        if (ref.kind() == TabletRef.Kind.BLOCK) {
            return player.level().getBlockEntity(ref.pos()) instanceof TabletBlockEntity tablet
                    ? Optional.of(new TabletHandle(ref, tablet.data, data -> tablet.data = data))
                    : Optional.empty();
        }
        ItemStack stack = switch (ref.kind()) {
            case MAIN_HAND -> player.getItemInHand(InteractionHand.MAIN_HAND);
            case OFF_HAND -> player.getItemInHand(InteractionHand.OFF_HAND);
            default -> ref.slot() >= 0 && ref.slot() < player.getInventory().getContainerSize()
                    ? player.getInventory().getItem(ref.slot()) : ItemStack.EMPTY;
        };
        return stack.getItem() == LinkTablet.TABLET
                ? Optional.of(new TabletHandle(ref, stack.get(LinkTablet.DATA).copy(), data -> stack.set(LinkTablet.DATA, data)))
                : Optional.empty();
    }

    public static CompoundTag read(ItemStack tablet, String key) {
        return pouch(tablet.get(LinkTablet.DATA), key);
    }

    public static CompoundTag read(BlockEntity blockEntity, String key) {
        return blockEntity instanceof TabletBlockEntity tablet
                ? pouch(tablet.data, key) : new CompoundTag();
    }

    static CompoundTag pouch(CompoundTag data, String key) {
        return data.getCompound("programs").getCompound(key).copy();
    }
}
