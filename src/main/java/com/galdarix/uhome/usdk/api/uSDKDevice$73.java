/*
 * Static table indexed by uSDKDeviceNetTypeConst ordinal: NET_LOCAL maps to 1, NET_REMOTE to 2,
 * NET_NOUMENON to 3, and every other slot stays 0.
 */
package com.galdarix.uhome.usdk.api;

class uSDKDevice$73 {
    static final int[] $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceNetTypeConst = new int[uSDKDeviceNetTypeConst.values().length];

    static {
        // Each store has its own try, so a constant absent at run time leaves its slot 0 rather
        // than failing class initialization.
        try {
            $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceNetTypeConst[uSDKDeviceNetTypeConst.NET_LOCAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceNetTypeConst[uSDKDeviceNetTypeConst.NET_REMOTE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceNetTypeConst[uSDKDeviceNetTypeConst.NET_NOUMENON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
