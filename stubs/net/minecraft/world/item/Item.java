// Stand-in for Minecraft's item, registered by its id when made.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
        BuiltInRegistries.ITEM.put(id, this);
    }
}
