package com.galdarix.uhome.base.api;

/**
 * Device categories by their type code (the two hex digits of a type id / the value a device
 * announces). COMMERCIAL_AIRCONDITION is the StarBox AC box family.
 */
public enum DeviceType {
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

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static DeviceType fromValue(int value) {
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /** A type code in hex ("0c") or decimal, or a constant's name; null for anything else. */
    public static DeviceType fromString(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        for (DeviceType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        try {
            return fromValue(Integer.parseInt(text, 16));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
