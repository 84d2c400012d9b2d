// Stand-in for Minecraft's data component type: its id and how its value is saved as a tag.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public record DataComponentType<T>(ResourceLocation id, Function<T, Tag> encoder, Function<Tag, T> decoder) {
    public static <T> DataComponentType<T> register(String id, Function<T, Tag> encoder, Function<Tag, T> decoder) {
        DataComponentType<T> type = new DataComponentType<>(ResourceLocation.parse(id), encoder, decoder);
        BuiltInRegistries.DATA_COMPONENT_TYPE.put(type.id(), type);
        return type;
    }
}
