// Stand-in for Refined Storage's API: its components, item energy and the slot reference factories.
package com.refinedmods.refinedstorage.common.api;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReferenceFactory;
import com.refinedmods.refinedstorage.quartzarsenal.common.wirelesscraftinggrid.WirelessCraftingGridItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class RefinedStorageApi {
    public static final RefinedStorageApi INSTANCE = new RefinedStorageApi();

    private final SlotReferenceFactoryRegistry slotReferenceFactoryRegistry = new SlotReferenceFactoryRegistry();
    private DataComponentType<Long> energy;

    /** What Refined Storage registers when it starts: its network location and energy components. */
    public void start() {
        DataComponentType.<GlobalPos>register("refinedstorage:network_location", location -> {
            CompoundTag tag = new CompoundTag();
            tag.putString("dimension", location.dimension().location().toString());
            tag.putLong("x", location.pos().getX());
            tag.putLong("y", location.pos().getY());
            tag.putLong("z", location.pos().getZ());
            return tag;
        }, tag -> {
            CompoundTag location = (CompoundTag) tag;
            return GlobalPos.of(new ResourceKey<>(ResourceLocation.parse(location.getString("dimension"))),
                    new BlockPos((int) location.getLong("x"), (int) location.getLong("y"), (int) location.getLong("z")));
        });
        energy = DataComponentType.register("refinedstorage:energy", LongTag::new, tag -> ((LongTag) tag).value());
    }

    public Optional<EnergyStorage> getEnergyStorage(ItemStack stack) {
        return stack.getItem() instanceof WirelessCraftingGridItem item
                ? Optional.of(new EnergyStorage(stack, item.energyCapacity)) : Optional.empty();
    }

    public SlotReferenceFactoryRegistry getSlotReferenceFactoryRegistry() {
        return slotReferenceFactoryRegistry;
    }

    public final class EnergyStorage {
        private final ItemStack stack;
        private final long capacity;

        EnergyStorage(ItemStack stack, long capacity) {
            this.stack = stack;
            this.capacity = capacity;
        }

        public long getCapacity() {
            return capacity;
        }

        public long getStored() {
            Long stored = stack.get(energy);
            return stored == null ? 0 : stored;
        }

        public long receive(long amount, Action action) {
            long received = Math.min(amount, capacity - getStored());
            if (action == Action.EXECUTE) {
                stack.set(energy, getStored() + received);
            }
            return received;
        }

        public long extract(long amount, Action action) {
            long extracted = Math.min(amount, getStored());
            if (action == Action.EXECUTE) {
                stack.set(energy, getStored() - extracted);
            }
            return extracted;
        }
    }

    /** Slot reference factories by id; a reference travels as its factory's id, then the factory's codec. */
    public static final class SlotReferenceFactoryRegistry {
        private final Map<ResourceLocation, SlotReferenceFactory> factories = new HashMap<>();

        public final StreamCodec<RegistryFriendlyByteBuf, SlotReference> streamCodec = StreamCodec.of(
                (buf, reference) -> {
                    ByteBufCodecs.STRING_UTF8.encode(buf, factories.entrySet().stream()
                            .filter(entry -> entry.getValue() == reference.getFactory())
                            .findFirst().orElseThrow().getKey().toString());
                    reference.getFactory().getStreamCodec().encode(buf, reference);
                },
                buf -> factories.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf)))
                        .getStreamCodec().decode(buf));

        public void register(ResourceLocation id, SlotReferenceFactory factory) {
            factories.put(id, factory);
        }
    }
}
