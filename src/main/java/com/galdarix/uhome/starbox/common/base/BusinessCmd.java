/*
 * Collects command names used in business requests as string constants, each value being the
 * camel-case spelling of its constant name, such as PMVALUE for "pmValue".
 */
package com.galdarix.uhome.starbox.common.base;

public class BusinessCmd {
    public static final String PMVALUE = "pmValue";
    public static final String CITY = "city";
    public static final String AIRQUALITY = "airQuality";
    public static final String SLEEPCYCLE = "sleepCycle";
    public static final String ONOFF = "onoff";
    public static final String TIMINGOFF = "timingOff";
    public static final String TIMINGON = "timingOn";
    public static final String RECENTTIME = "recentTime";
    public static final String SLEEPDATA = "sleepData";
    public static final String SETMAGNETIC = "setMagnetic";
    public static final String BABYBDAY = "babyBday";
    public static final String DELSCENEMODE = "delSceneMode";
    public static final String SETSCENEMODE = "setSceneMode";
    public static final String SETCURTAIN = "setCurtain";
    public static final String SETILLUMINATION = "setIllumination";
    public static final String SETINFRARED = "setInfrared";

    public static final String SETSOCKET = "setSocket";
    /**
     * The value keeps LED in upper case, so it must be matched exactly as setLED.
     */
    public static final String SETLED = "setLED";
}
