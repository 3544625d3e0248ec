/*
 * Defines the contract each device-type controller implements, so callers can switch power, read
 * power and online state, fetch attributes and read a parameter map without knowing the device.
 * Every method addresses a device by MAC; power and attribute calls take varargs indexes, so zero,
 * one or several may be passed, while state and parameter queries take exactly one index.
 */
package com.galdarix.starbox.lib.uhomelib.udev;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public abstract class Operation {
    public static final String PARAM_KEY_INDOOR_TEMPERATURE = "indoor_temperature";
    public static final String PARAM_KEY_INDOOR_HUMIDITY = "indoor_humidity";
    public static final String PARAM_KEY_INDOOR_PM25 = "indoor_pm25";

    public static final String PARAM_KEY_OUTDOOR_TEMPERATURE = "outdoor_temperature";
    public static final String PARAM_KEY_OUTDOOR_HUMIDITY = "outdoor_humidity";
    public static final String PARAM_KEY_INDOOR_CO2 = "indoor_co2";

    public abstract void powerOn(String mac, int... index);

    public abstract void powerOff(String mac, int... index);

    public abstract boolean isPowerOn(String mac, int index);

    public abstract boolean isOnline(String mac, int index);

    public abstract SparseArray<String> getAttributeValue(String mac, String cuid, int... index);

    public abstract SparseArray<HashMap> getAllAttribute(String mac, int... index);

    public abstract Map<String, String> getParam(String mac, int index);
}
