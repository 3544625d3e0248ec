package com.galdarix.uhome.base.api;

import com.galdarix.uhome.base.service.ProfileService;

/** How a product (by its product key / type id) names its attributes, from the device profiles. */
public class ProtocolRegistry {

    private static class InstanceHolder {
        private static final ProtocolRegistry instance = new ProtocolRegistry();
    }

    public static ProtocolRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private ProtocolRegistry() {
    }

    public AppProtocolType getProtocol(String productKey) {
        return ProfileService.getInstance().getAppProtocolType(productKey);
    }
}
