// Stand-in for Refined Storage's action: carry a change out, or only simulate it.
package com.refinedmods.refinedstorage.api.core;

public enum Action {
    EXECUTE, SIMULATE
}
