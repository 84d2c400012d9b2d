// Stand-in for Minecraft's compound NBT tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
    /**
     * Keys stay in insertion order; the game's tag uses a hash map with no fixed order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public int getId() {
        return TAG_COMPOUND;
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        return tags.containsKey(key) && tags.get(key).getId() == type;
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag string ? string.value() : "";
    }

    /**
     * Only a long tag counts here; the game reads any numeric tag.
     */
    public long getLong(String key) {
        return tags.get(key) instanceof LongTag number ? number.value() : 0;
    }

    public void put(String key, Tag tag) {
        tags.put(key, tag);
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new LongTag(value));
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag compound && tags.equals(compound.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
