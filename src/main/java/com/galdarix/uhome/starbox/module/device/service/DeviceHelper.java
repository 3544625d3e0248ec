/*
 * Pairs the server's device records with SDK device objects. It collects the MACs from
 * deviceInfoList, passes them to USDKDeviceManager.initDevices, then reads the manager's device
 * list and joins each SDK Device to the DeviceInfo with the same MAC in a DeviceDetailBean. The
 * result follows the order of the SDK list, not of the input.
 */
package com.galdarix.uhome.starbox.module.device.service;

import com.galdarix.uhome.starbox.module.device.model.DeviceDetailBean;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceHelper {

    /**
     * 加载设备列表
     *
     * @param deviceInfoList
     * @return
     */

    public static ArrayList<DeviceDetailBean> loadUSdkDevice(ArrayList<DeviceInfo> deviceInfoList) {
        ArrayList<DeviceDetailBean> deviceBeanList = new ArrayList<DeviceDetailBean>();
        List<Device> uSdkDeviceList;
        ArrayList<String> deviceMacs = new ArrayList<String>();

        for (DeviceInfo deviceInfo : deviceInfoList) {
            deviceMacs.add(deviceInfo.getMac());
        }

        USDKDeviceManager deviceManager = USDKDeviceManager.getInstance();
        deviceManager.initDevices(deviceMacs);
        uSdkDeviceList = deviceManager.getDeviceList();
        // Nested scan: every DeviceInfo whose MAC equals the SDK device's MAC adds one bean. An
        // SDK device with no matching server record is dropped, and a MAC listed twice in
        // deviceInfoList gives two beans. The comparison uses String.equals, so it is
        // case-sensitive.
        for (Device uSdkDevice : uSdkDeviceList) {
            String uSdkDeviceMac = uSdkDevice.getMac();

            for (DeviceInfo serverDeviceInfo : deviceInfoList) {
                if (uSdkDeviceMac.equals(serverDeviceInfo.getMac())) {
                    DeviceDetailBean deviceDetailBean = new DeviceDetailBean();
                    deviceDetailBean.setServerDevice(serverDeviceInfo);
                    deviceDetailBean.setuSdkDevice(uSdkDevice);
                    deviceBeanList.add(deviceDetailBean);
                }

            }
        }
        return deviceBeanList;
    }


}
