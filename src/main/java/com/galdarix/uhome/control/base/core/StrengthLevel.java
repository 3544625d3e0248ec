package com.galdarix.uhome.control.base.core;

/**
 * Wi-Fi signal strength of a device, from the cloud's net quality report.
 */
public enum StrengthLevel {
    WEAK, MIDDLE, GOOD, STRONG
}
