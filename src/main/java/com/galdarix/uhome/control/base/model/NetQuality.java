package com.galdarix.uhome.control.base.model;

import com.galdarix.uhome.control.base.core.StrengthLevel;

/**
 * A device's Wi-Fi quality: the level (0 weak .. 3 strong, the StrengthLevel order) and the
 * corrected signal strength.
 */
public class NetQuality {
    private final StrengthLevel level;
    private final int strength;

    public NetQuality(StrengthLevel level, int strength) {
        this.level = level;
        this.strength = strength;
    }

    public int getLevel() {
        return level == null ? 0 : level.ordinal();
    }

    public int getStrength() {
        return strength;
    }
}
