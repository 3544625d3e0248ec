package com.galdarix.starbox.lib.uhomelib;

public class LibConst {

    /** A release build logs nothing from the SDK. */
    public static final boolean IS_REALEASE = false;

    /** The device gateway that the SDK joins for remote control. */
    public static final String REMOTE_DOMAIN = "localhost";
    public static final int REMOTE_PORT = 56815;
}
