package com.galdarix.uhome.starbox.device;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.common.base.AppConstant;

import org.androidannotations.annotations.EBean;

/**
 * The V2 screens' reader of device state: OpValue's readings, plus whether the cloud reports the
 * device online, strong heating, and the two StarBox checks that the humidity screen makes.
 */
@EBean
public class DeviceStatusHelper extends OpValue {

    /**
     * Online as the device list from the cloud says (false without a status).
     */
    public boolean isOnline(Device device) {
        return device != null && device.status != null && device.status.online;
    }

    /**
     * The StarBox is in its heating mode (the "strong warm" of the home page).
     */
    public boolean isStrongWarm(Context context, Device device) {
        return getStarBoxMode(context, device) == AppConstant.MODE_STRONG_HEAT && isHeatMode(context, device);
    }

    /**
     * True for a device that is not a StarBox (it has no modes to show).
     */
    public boolean isNotStarBox(Device device) {
        return device == null || !Device.TYPE_COMPLEX_STAR_BOX.equals(device.getTypeId());
    }

    /**
     * True when the StarBox is in smart mode.
     */
    public boolean isSmartMode(Context context, Device device) {
        return device != null && getStarBoxMode(context, device) == AppConstant.MODE_INTELL_CTRL;
    }
}
