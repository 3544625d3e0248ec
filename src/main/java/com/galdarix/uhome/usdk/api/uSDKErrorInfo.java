package com.galdarix.uhome.usdk.api;

/** The result of a blocking operation with the device's own detail code. */
public class uSDKErrorInfo {
    public uSDKErrorConst errorConst;
    public int error_info_id;

    public uSDKErrorConst getErrorConst() {
        return errorConst;
    }

    public int getErrorInfoId() {
        return error_info_id;
    }
}
