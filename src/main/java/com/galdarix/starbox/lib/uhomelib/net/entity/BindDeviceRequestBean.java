/*
 * Request body holding a list of Device entries in the field devices.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;

import java.util.List;

public class BindDeviceRequestBean {
    public List<Device> devices;
}
