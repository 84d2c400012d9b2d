// Stand-in for Minecraft's built-in data components.
package net.minecraft.core.component;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    /**
     * Saves the name as plain text; the game keeps the whole component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.register(
            "minecraft:custom_name", name -> new StringTag(name.getString()),
            tag -> Component.literal(((StringTag) tag).value()));
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.register(
            "minecraft:custom_data", CustomData::copyTag, tag -> new CustomData(((CompoundTag) tag).copy()));
}
