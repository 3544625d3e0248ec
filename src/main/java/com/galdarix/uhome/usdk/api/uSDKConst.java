package com.galdarix.uhome.usdk.api;

/** Plain constants of the public API. */
public final class uSDKConst {
    /** The error id reported when the SDK cannot tell what went wrong (ERR_INTERNAL's). */
    public static final int FIRST_UNKOWN_ERROR = -10000;

    /** Net quality levels of getDeviceNetQuality, from bad to excellent. */
    public static final int NET_QUALITY_BAD = 0;
    public static final int NET_QUALITY_NORMAL = 1;
    public static final int NET_QUALITY_GOOD = 2;
    public static final int NET_QUALITY_EXCELLENT = 3;

    private uSDKConst() {
    }
}
