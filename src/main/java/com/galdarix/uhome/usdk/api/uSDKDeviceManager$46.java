/*
 * Maps config-mode ordinals to case numbers, SOFTAP to 1 and SMARTCONFIG to 2, for switches over
 * uSDKDeviceConfigModeConst.
 */
package com.galdarix.uhome.usdk.api;

// Switch table for uSDKDeviceConfigModeConst.
class uSDKDeviceManager$46
{
    static final int[] $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceConfigModeConst = new int[uSDKDeviceConfigModeConst.values().length];

    static
    {
        // A missing constant raises NoSuchFieldError, which is swallowed so its slot stays 0, like
        // any ordinal not mapped here.
        try
        {
            $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceConfigModeConst[uSDKDeviceConfigModeConst.CONFIG_MODE_SOFTAP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$haier$uhome$usdk$api$uSDKDeviceConfigModeConst[uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
