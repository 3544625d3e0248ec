/*
 * Callback interface that hands over the Device whose sub-device list changed.
 */
package com.galdarix.uhome.starbox.sdk.listener;

import com.galdarix.uhome.starbox.sdk.device.Device;

public interface OnSubDeviceListChangeListenr {
  public void onSubDeviceListChanged(Device hCurrentDevice);
}
