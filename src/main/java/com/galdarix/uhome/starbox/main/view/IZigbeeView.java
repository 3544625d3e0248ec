/*
 * Abstract base that pairs a context with a typed BaseZigbee; subclasses supply package-private
 * getInstance and getCustomView.
 */
package com.galdarix.uhome.starbox.main.view;

import android.content.Context;
import android.view.View;

import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;

public abstract class IZigbeeView<T extends BaseZigbee> {
    public Context mContext;
    public T mZigbee;

    abstract IZigbeeView getInstance(Context context, BaseZigbee baseZigbee);
    abstract View getCustomView();
}
