/*
 * Plain holder for one side-menu row: a room name, a device MAC and, optionally, an SDK sub device
 * with its status, all read by LeftMenuAdapter.getView.
 */
package com.galdarix.uhome.starbox.main.ui;

import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

public class LeftMenuBean {

    private String mRoomName;
    /**
     * Stays null when no SDK device with this MAC has a first sub device; LeftMenuAdapter then
     * draws the row as having no live device.
     */
    private ComplexDevice mComplexDevice;
    private uSDKDeviceStatusConst mDeviceState;
    private String mMac;

    public uSDKDeviceStatusConst getmDeviceState() {
        return mDeviceState;
    }

    public void setmDeviceState(uSDKDeviceStatusConst aDeviceState) {
        mDeviceState = aDeviceState;
    }

    public ComplexDevice getmComplexDevice() {
        return mComplexDevice;
    }

    public void setmComplexDevice(ComplexDevice aComplexDevice) {
        mComplexDevice = aComplexDevice;
    }

    public String getmRoomName() {
        return mRoomName;
    }

    public void setmRoomName(String roomName) {
        mRoomName = roomName;
    }

    public String getMac() {
        return mMac;
    }

    public void setMac(String mac) {
        mMac = mac;
    }
}
