package com.galdarix.uhome.base.api;

/** System events that the SDK's parts follow; each overrides the ones it needs. */
public interface StateListener {
    default void onSystemError(ErrorConst error) {
    }

    default void onSystemRunning() {
    }

    default void onForegroundChanged(boolean foreground) {
    }

    default void onScreenChanged(boolean screenOn) {
    }
}
