package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.cloud.service.CloudControlNative;

/**
 * The one cloud native object of the process. The cloud client creates it, and local control
 * hands it to the local native layer, which reaches remote devices through it.
 */
public final class ControlNativeHolder {

    public static CloudControlNative cloudControlNative;

    private ControlNativeHolder() {
    }
}
