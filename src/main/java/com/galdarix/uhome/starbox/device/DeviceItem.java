package com.galdarix.uhome.starbox.device;

import android.content.Context;

import com.galdarix.uhome.starbox.R;

/**
 * One device page of DeviceControlActivity: where the device is, its type, and whether it was
 * online and powered on when last read.
 */
public class DeviceItem {

    final Context context;
    final String roomName;
    final String mac;
    final int subNo;
    final String devType;
    final String cityCode;
    boolean online;
    boolean powerOn;

    public DeviceItem(Context context, String roomName, String mac, int subNo, String devType,
                      boolean online, boolean powerOn, String cityCode) {
        this.context = context;
        this.roomName = roomName;
        this.mac = mac;
        this.subNo = subNo;
        this.devType = devType;
        this.online = online;
        this.powerOn = powerOn;
        this.cityCode = cityCode;
    }

    /**
     * The title picture of the device's type (the air-conditioner picture for unknown types).
     */
    public int getImageRes() {
        if (devType == null) {
            return R.drawable.selector_air;
        }
        switch (devType) {
            case "111c120024000810330200118999990000000000000000000000000000000000":
                return R.drawable.selector_cube;
            case "111c120024000810210100118999960000000000000000000000000000000000":
                return R.drawable.selector_purifier;
            case "01c12002400081034080000000100000":
                return R.drawable.selector_biz_ac;
            case "111c1200240008100d8101504018000000000000000000000000000000000000":
            case "111c1200240008100d8101504018004500000000000000000000000000000000":
                return R.drawable.selector_fresh_air;
            default:
                return R.drawable.selector_air;
        }
    }
}
