package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.DeviceType;

/** The device categories of the public API, one for each DeviceType of the base layer. */
public enum uSDKDeviceTypeConst {
    ALL_TYPE(0),
    FRIDGE(1),
    SPLIT_AIRCONDITION(2),
    PACKAGE_AIRCONDITION(3),
    PULSATOR_WASHING_MACHINE(4),
    DRUM_WASHING_MACHINE(5),
    WATER_HEATER(6),
    MICRO_WAVE_OVEN(7),
    WINE_CABINET(8),
    RANGE_HOOD(9),
    DISH_WASHER(10),
    DISINFECTION_CABINET(11),
    COMMERCIAL_AIRCONDITION(12),
    AIR_CLEANER(24),
    AIR_CUBE(25),
    FRESH_AIR(28),
    SMART_HOME(17),
    SMART_LIGHTING(18),
    SECURITY(19),
    SENSOR(20),
    GATEWAY(21),
    UNKNOWN(255);

    private final int value;

    uSDKDeviceTypeConst(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of that name (a DeviceType's name); UNKNOWN for any other. */
    public static uSDKDeviceTypeConst getInstance(String name) {
        for (uSDKDeviceTypeConst type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static uSDKDeviceTypeConst getInstance(int value) {
        return getInstance(DeviceType.fromValue(value).name());
    }

    public DeviceType toDeviceType() {
        return DeviceType.valueOf(name());
    }
}
