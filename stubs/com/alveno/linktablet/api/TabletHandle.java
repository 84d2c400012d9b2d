// Stand-in for the Link Tablet's handle on one resolved tablet: its pouches, name, reference and lock.
package com.alveno.linktablet.api;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class TabletHandle {
    private final TabletRef ref;
    private final CompoundTag data;
    private final Consumer<CompoundTag> store;

    TabletHandle(TabletRef ref, CompoundTag data, Consumer<CompoundTag> store) {
        this.ref = ref;
        this.data = data;
        this.store = store;
    }

    public CompoundTag get(String key) {
        return TabletAddonData.pouch(data, key);
    }

    public void set(String key, CompoundTag pouch) {
        CompoundTag programs = data.getCompound("programs");
        programs.put(key, pouch.copy());
        data.put("programs", programs);
        store.accept(data.copy());
    }

    public Component name() {
        return Component.literal(data.getString("name"));
    }

    public TabletRef ref() {
        return ref;
    }

    public boolean canConfigure(Player player) {
        String owner = data.getString("owner");
        return owner.isEmpty() || owner.equals(player.getUUID().toString());
    }
}
