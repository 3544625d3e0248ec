package com.galdarix.uhome.starbox.device;

/**
 * What a CustomView reports to the control page that owns it: a wind speed picked by the user and
 * the two wind-direction switches turned on or off.
 */
public interface AirControlListener {

    void setWindSpeedHigh();

    void setWindSpeedMid();

    void setWindSpeedLow();

    void setWindSpeedAuto();

    void setLeftRightWind(boolean turnOn);

    void setUpDownWind(boolean turnOn);
}
