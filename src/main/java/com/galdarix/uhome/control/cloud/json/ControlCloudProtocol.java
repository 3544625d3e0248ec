package com.galdarix.uhome.control.cloud.json;

import com.galdarix.uhome.control.base.json.ControlBaseProtocol;

/**
 * The cloud path uses the base device requests and reports; their answers are found by name.
 */
public final class ControlCloudProtocol {

    private ControlCloudProtocol() {
    }

    public static void register() {
        ControlBaseProtocol.register();
    }
}
