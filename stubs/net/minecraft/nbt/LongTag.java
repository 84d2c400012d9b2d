// Stand-in for Minecraft's long NBT tag.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    @Override
    public int getId() {
        return 4;
    }

    @Override
    public Tag copy() {
        return this;
    }
}
