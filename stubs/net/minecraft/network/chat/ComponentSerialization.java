// Stand-in for Minecraft's component serialization: a component travels as its text.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(Component::literal, Component::getString);
}
