// Stand-in for Minecraft's registry key; here only dimensions have one.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
