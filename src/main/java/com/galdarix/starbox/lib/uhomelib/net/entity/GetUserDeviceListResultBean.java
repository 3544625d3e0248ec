/*
 * Result bean holding a Device array; toString joins the devices' own toString output.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

/**
 * 获取用户设备列表返回
 */
public class GetUserDeviceListResultBean extends HaierBaseResultBean {
    public Device[] devices;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null array gives an empty string instead of an exception.
        if (devices == null) {
            return builder.toString();
        }
        for (Device device : devices) {
            builder.append(device.toString());
            // Appended after every device, including the last, so two devices A and B give
            // A|||||||B|||||||.
            builder.append("|||||||");
        }
        return builder.toString();
    }
}
