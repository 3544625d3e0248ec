/*
 * Request body that wraps one Device whose data is to be updated.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

public class UpdateDeviceRequestBean {
    public Device device;
}
