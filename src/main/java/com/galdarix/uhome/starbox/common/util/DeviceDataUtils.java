package com.galdarix.uhome.starbox.common.util;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

/**
 * ZigBee status helpers of the V2 device screens that ZigbeeUtils has no twin for.
 */
public class DeviceDataUtils {

    private DeviceDataUtils() {
    }

    /**
     * A copy of the status whose "_"-separated field index is replaced by value; the status itself
     * stays as it was (the screens keep it until the device confirms the change).
     */
    public static BizPushConcreteContent copyWithAttrValue(BizPushConcreteContent content, int index, String value) {
        BizPushConcreteContent copy = new BizPushConcreteContent();
        if (content != null) {
            copy.name = content.name;
            copy.value = content.value;
        }
        return ZigbeeUtils.setContentValue(copy, index, value);
    }
}
