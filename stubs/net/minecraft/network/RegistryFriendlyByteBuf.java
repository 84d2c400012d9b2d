// Stand-in for Minecraft's network buffer: bytes written, then read back in order after a flip.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    public final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
}
