// Stand-in for Minecraft's string NBT tag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    @Override
    public int getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }
}
