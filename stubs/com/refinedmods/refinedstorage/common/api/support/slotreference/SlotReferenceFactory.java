// Stand-in for Refined Storage's slot reference factory: the codec of one kind of reference.
package com.refinedmods.refinedstorage.common.api.support.slotreference;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface SlotReferenceFactory {
    StreamCodec<RegistryFriendlyByteBuf, SlotReference> getStreamCodec();
}
