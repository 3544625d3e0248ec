package com.galdarix.uhome.starbox.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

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

    /**
     * The dialog of a sub-device's setting button (the same one ZigbeeUtils.createDialog makes: a
     * name input with cancel and confirm); the first listener runs on cancel, the second on confirm.
     */
    public static Dialog createTimingDialog(Context context, View.OnClickListener cancelListener,
            View.OnClickListener confirmListener) {
        return ZigbeeUtils.createDialog(context, cancelListener, confirmListener);
    }
}
