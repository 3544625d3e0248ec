/*
 * Lists the SDK's lifecycle states and turns a state's name back into its constant, giving
 * STATE_UNSTART for unknown names.
 */
package com.galdarix.uhome.usdk.api;

/** The SDK's lifecycle. */
public enum uSDKState {
    STATE_UNSTART,
    STATE_STARTING,
    STATE_STARTED,
    STATE_STOPPING;

    public static uSDKState getInstance(String name) {
        for (uSDKState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return STATE_UNSTART;
    }
}
