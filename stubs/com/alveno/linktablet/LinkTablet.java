// Stand-in for the Link Tablet mod itself: its tablet item, its data and the programs registered with it.
package com.alveno.linktablet;

import com.alveno.linktablet.api.RegisterTabletProgramsEvent;
import com.alveno.linktablet.api.TabletProgram;
import com.alveno.linktablet.api.client.RegisterTabletProgramClientsEvent;
import com.alveno.linktablet.api.client.TabletProgramClient;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;

import org.jetbrains.annotations.Nullable;

public final class LinkTablet {
    public static final Item TABLET = new Item(ResourceLocation.fromNamespaceAndPath("linktablet", "tablet"));
    /** A tablet's data: "name", "owner" (the UUID that locks it, if any) and "programs" (a pouch by program key). */
    public static final DataComponentType<CompoundTag> DATA = DataComponentType.register("linktablet:data",
            CompoundTag::copy, tag -> ((CompoundTag) tag).copy());
    public static final Map<String, TabletProgram> PROGRAMS = new LinkedHashMap<>();
    public static final Map<String, TabletProgramClient> CLIENTS = new LinkedHashMap<>();

    /** What the tablet posts on the mod bus when it loads. */
    public static void start(IEventBus modBus) {
        modBus.post(new RegisterTabletProgramsEvent());
        modBus.post(new RegisterTabletProgramClientsEvent());
    }

    /** A new tablet; one with an owner is locked to that owner. */
    public static ItemStack tablet(String name, @Nullable Player owner) {
        CompoundTag data = new CompoundTag();
        data.putString("name", name);
        if (owner != null) {
            data.putString("owner", owner.getUUID().toString());
        }
        ItemStack stack = new ItemStack(TABLET);
        stack.set(DATA, data);
        return stack;
    }
}
