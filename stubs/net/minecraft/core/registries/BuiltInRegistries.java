// Stand-in for Minecraft's built-in registries, as maps by id.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Plain mutable maps, unlike the game's frozen registries.
     */
    public static final Map<ResourceLocation, DataComponentType<?>> DATA_COMPONENT_TYPE = new HashMap<>();
    public static final Map<ResourceLocation, Item> ITEM = new HashMap<>();
}
