package com.galdarix.uhome.base.api;

/** The network that a device found by config is in. */
public enum NetworkState {
    UNKNOWN(0),
    CONFIGURABLE(1),
    CONNECTED(2);

    private final int value;

    NetworkState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NetworkState fromValue(int value) {
        for (NetworkState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
