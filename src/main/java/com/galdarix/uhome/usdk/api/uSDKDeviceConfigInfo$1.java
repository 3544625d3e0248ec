package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.config.entity.ConfigApInfo;

class uSDKDeviceConfigInfo$1 implements
    Converter<ConfigApInfo, uSDKDeviceConfigInfoAP> {
    final uSDKDeviceConfigInfo owner;

    uSDKDeviceConfigInfo$1(final uSDKDeviceConfigInfo owner) {
        super();
        this.owner = owner;
    }

    @Override
    public uSDKDeviceConfigInfoAP convert(final ConfigApInfo daps) {
        // The encryption type is matched by its enum name; a null encryption type throws
        // NullPointerException before conversion.
        return new uSDKDeviceConfigInfoAP(daps.getSsid(), daps.getPower(),
            uSDKApEncryptionTypeConst.getInstance(daps.getEncryptionType().name()));
    }
}
