// Stand-in for Minecraft's custom data component: an immutable compound tag.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record CustomData(CompoundTag tag) {
    public CompoundTag copyTag() {
        return tag.copy();
    }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CustomData data = stack.get(type);
        CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
        updater.accept(tag);
        if (tag.isEmpty()) {
            stack.remove(type);
        } else {
            stack.set(type, new CustomData(tag));
        }
    }
}
