// Stand-in for the Link Tablet's reference to a tablet: a hand, an inventory slot or a placed block.
package com.alveno.linktablet.api;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

public record TabletRef(Kind kind, int slot, @Nullable BlockPos pos) {
    public static final StreamCodec<RegistryFriendlyByteBuf, TabletRef> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT.map(ordinal -> Kind.values()[ordinal], Kind::ordinal), TabletRef::kind,
            ByteBufCodecs.VAR_INT, TabletRef::slot,
            ByteBufCodecs.optional(BlockPos.STREAM_CODEC), ref -> Optional.ofNullable(ref.pos()),
            (kind, slot, pos) -> new TabletRef(kind, slot, pos.orElse(null)));

    public enum Kind {
        MAIN_HAND, OFF_HAND, SLOT, BLOCK
    }

    public static TabletRef mainHand() {
        return new TabletRef(Kind.MAIN_HAND, -1, null);
    }

    public static TabletRef offHand() {
        return new TabletRef(Kind.OFF_HAND, -1, null);
    }

    public static TabletRef slot(int slot) {
        return new TabletRef(Kind.SLOT, slot, null);
    }

    public static TabletRef block(BlockPos pos) {
        return new TabletRef(Kind.BLOCK, -1, pos);
    }
}
