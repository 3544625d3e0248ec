package com.galdarix.uhome.usdk.api;

/** Optional features that startSDK can turn on, as bit masks. */
enum uSDKFeature {
    NONE(1),
    TRACE(1 << 1),
    DNS(1 << 2),
    DEFAULT(1 << 3);

    final int mask;

    uSDKFeature(int mask) {
        this.mask = mask;
    }
}
