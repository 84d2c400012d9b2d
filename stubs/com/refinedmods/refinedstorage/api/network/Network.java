// Stand-in for Refined Storage's network, known here by its identity alone.
package com.refinedmods.refinedstorage.api.network;

public class Network {
}
