// Stand-in for Minecraft's registry lookup; saving the stand-in's stacks needs none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
