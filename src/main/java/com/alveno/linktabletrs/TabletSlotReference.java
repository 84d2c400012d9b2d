package com.alveno.linktabletrs;

import com.alveno.linktablet.api.TabletAddonData;
import com.alveno.linktablet.api.TabletRef;
import com.refinedmods.refinedstorage.common.api.RefinedStorageApi;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReference;
import com.refinedmods.refinedstorage.common.api.support.slotreference.SlotReferenceFactory;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A Refined Storage slot reference that locates a link tablet through its
 * {@link TabletRef} and yields the crafting grid stored on it.
 */
public record TabletSlotReference(TabletRef ref) implements SlotReference {
    /**
     * This is the key Refined Storage uses to find FACTORY when decoding a slot reference of this
     * kind.
     */
    public static final ResourceLocation FACTORY_ID =
            ResourceLocation.fromNamespaceAndPath(RsGridMod.MOD_ID, "tablet");

    /**
     * The wire form is just the TabletRef. The cast assumes this factory only ever encodes
     * TabletSlotReference instances.
     */
    public static final SlotReferenceFactory FACTORY = () -> TabletRef.STREAM_CODEC
            .map(TabletSlotReference::new, r -> ((TabletSlotReference) r).ref());

    /**
     * Must run before Refined Storage decodes any reference carrying FACTORY_ID.
     */
    public static void registerFactory() {
        RefinedStorageApi.INSTANCE.getSlotReferenceFactoryRegistry()
                .register(FACTORY_ID, FACTORY);
    }

    /**
     * Turns a hand reference into the inventory slot it currently points at:
     * the selected hotbar slot for the main hand, slot 40 for the off hand.
     * Other references are returned unchanged.
     */
    public static TabletRef normalize(ServerPlayer player, TabletRef ref) {
        return switch (ref.kind()) {
            // The hotbar selection is captured at call time. For example, with slot 3 selected
            // this returns slot(3) even if the player scrolls later.
            case MAIN_HAND -> TabletRef.slot(player.getInventory().selected);
            // In the player inventory, 36 main slots plus 4 armour slots put the off hand at index
            // 40.
            case OFF_HAND  -> TabletRef.slot(40);
            default        -> ref;
        };
    }

    /**
     * Server-side resolves the live grid of the tablet; elsewhere reads a copy of
     * the grid from the tablet at {@link #ref}.
     */
    @Override
    public Optional<ItemStack> resolve(Player player) {
        // Only the server sees the session's live stack. A client gets a fresh copy read from the
        // tablet's stored data.
        return player instanceof ServerPlayer serverPlayer
                ? GridSessions.resolveLive(serverPlayer, ref)
                : clientPeek(player);
    }

    private Optional<ItemStack> clientPeek(Player player) {
        CompoundTag pouch;
        // A block reference with no position or no block entity there resolves to empty.
        if (ref.kind() == TabletRef.Kind.BLOCK) {
            BlockPos pos = ref.pos();
            BlockEntity be = pos == null ? null : player.level().getBlockEntity(pos);
            if (be == null) {
                return Optional.empty();
            }
            pouch = TabletAddonData.read(be, CraftingGridProgram.KEY);
        } else {
            ItemStack tablet = switch (ref.kind()) {
                case MAIN_HAND -> player.getItemInHand(InteractionHand.MAIN_HAND);
                case OFF_HAND  -> player.getItemInHand(InteractionHand.OFF_HAND);
                // Out-of-range slot indices fall back to EMPTY instead of throwing, which makes
                // the result empty.
                default -> ref.slot() >= 0 && ref.slot() < player.getInventory().getContainerSize()
                        ? player.getInventory().getItem(ref.slot()) : ItemStack.EMPTY;
            };
            if (tablet.isEmpty()) {
                return Optional.empty();
            }
            pouch = TabletAddonData.read(tablet, CraftingGridProgram.KEY);
        }
        return Optional.of(GridPouch.readGrid(pouch, player.registryAccess()));
    }

    /** The inventory slot holding the tablet is disabled. */
    @Override
    public boolean isDisabledSlot(int slotIndex) {
        // Only SLOT references disable anything; hand references must go through normalize first
        // to protect the tablet's slot.
        return ref.kind() == TabletRef.Kind.SLOT && ref.slot() == slotIndex;
    }

    @Override
    public SlotReferenceFactory getFactory() {
        return FACTORY;
    }
}
