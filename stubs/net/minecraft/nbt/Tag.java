// Stand-in for Minecraft's NBT tag.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;

    int getId();

    Tag copy();
}
