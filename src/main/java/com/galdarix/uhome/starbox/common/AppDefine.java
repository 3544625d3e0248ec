package com.galdarix.uhome.starbox.common;

public class AppDefine {

    /** The kind of device a screen is opened for: the air conditioner. */
    public static final int DEVICE_TYPE_ID_AC = 1;
}
