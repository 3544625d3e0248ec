package com.galdarix.uhome.base.hiwifi;

/** A device that the HiWiFi router sees waiting for config: its device id and the SSID it opened. */
public class HiWifiDevice {

    private final String devId;
    private final String ssid;

    public HiWifiDevice(String devId, String ssid) {
        this.devId = devId;
        this.ssid = ssid;
    }

    public String getDevId() {
        return devId;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public String toString() {
        return "HiWifiDevice{" + devId + ", " + ssid + "}";
    }
}
