// Stand-in for Minecraft's basic stream codecs.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of((buf, value) -> buf.bytes.put((byte) (value ? 1 : 0)), buf -> buf.bytes.get() != 0);
    /**
     * A fixed four-byte int, not the game's one-to-five-byte var-int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, value) -> buf.bytes.putInt(value), buf -> buf.bytes.getInt());
    /**
     * The length is a four-byte int with no cap; the game uses a var-int length and a maximum.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        buf.bytes.putInt(utf8.length).put(utf8);
    }, buf -> {
        byte[] utf8 = new byte[buf.bytes.getInt()];
        buf.bytes.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    });

    public static <V> StreamCodec<RegistryFriendlyByteBuf, Optional<V>> optional(
            StreamCodec<RegistryFriendlyByteBuf, V> codec) {
        return StreamCodec.of((buf, value) -> {
            BOOL.encode(buf, value.isPresent());
            value.ifPresent(present -> codec.encode(buf, present));
        }, buf -> BOOL.decode(buf) ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    public static <V> Function<StreamCodec<RegistryFriendlyByteBuf, V>, StreamCodec<RegistryFriendlyByteBuf, List<V>>> list() {
        return codec -> StreamCodec.of((buf, values) -> {
            VAR_INT.encode(buf, values.size());
            values.forEach(value -> codec.encode(buf, value));
        }, buf -> {
            List<V> values = new ArrayList<>();
            for (int i = VAR_INT.decode(buf); i > 0; i--) {
                values.add(codec.decode(buf));
            }
            return values;
        });
    }
}
