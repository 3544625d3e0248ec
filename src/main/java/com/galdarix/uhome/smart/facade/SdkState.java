package com.galdarix.uhome.smart.facade;

/**
 * State of this phone's device server.
 */
public enum SdkState {
    STATE_UNSTART, STATE_STARTING, STATE_STARTED
}
