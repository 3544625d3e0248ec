/*
 * Sends command and query batches to uSDK devices and to complex sub-devices through one lazily
 * created shared instance. Every method follows the same path: it returns an offline error for a
 * null target, otherwise builds or takes the attribute list, stamps it with the next number from
 * the shared static counter and calls execDeviceOperation. Exceptions from that call are printed
 * and swallowed, and the caller then receives RET_USDK_OTHER. The state queries pass group name
 * "1", while the alarm queries and plain orders pass a null group name.
 */
package com.galdarix.uhome.starbox.sdk.device;

import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;

/**
 * 设备信息
 * 
 */
public class USDKDeviceHandler {
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static USDKDeviceHandler sInstance;
    private static int cmdsn = 0;
    /**
     * Always null, so every method passing it sends its operation without a group command name.
     */
    private final static String groupCmdName = null;

    public static USDKDeviceHandler getInstance() {
        if (sInstance == null) {
            sInstance = new USDKDeviceHandler();
        }
        return sInstance;
    }

    private USDKDeviceHandler() {

    }

    /**
     * Advances the shared counter and wraps it at 10000. Starting from 0, calls yield 1, 2 and so
     * on up to 9999, then (9999+1)%10000 = 0, so sequence numbers stay within 0 to 9999.
     */
    private static int getcmdsn() {
        cmdsn = (cmdsn + 1) % 10000;
        return cmdsn;
    }

    /**
     * 下发设备指令
     */
    public uSDKErrorConst sendDeviceOrder(uSDKDevice uDevice, ArrayList<uSDKDeviceAttribute> attrlist) {
        // A null handle is reported as the device being offline instead of raising an exception.
        if (uDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }

        // This default is what gets returned if execDeviceOperation throws, since the catch block
        // leaves retCode unchanged.
        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            retCode = uDevice.execDeviceOperation(attrlist, getcmdsn(), groupCmdName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 下发设备指令
     */
    public uSDKErrorConst sendDeviceGroupOrder(uSDKDevice uDevice, ArrayList<uSDKDeviceAttribute> attrlist, String cmdName) {
        if (uDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            // Identical to sendDeviceOrder, except that the caller supplies the group command
            // name.
            retCode = uDevice.execDeviceOperation(attrlist, getcmdsn(), cmdName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 主动查询子设备状态
     */
    public uSDKErrorConst getSubDeviceState(uSDKDevice uDevice) {
        if (uDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }
        // The query is a single attribute with a null value: only this address is sent, under
        // group name "1".
        String address = "000001";
        ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
        uSDKDeviceAttribute attr = new uSDKDeviceAttribute(address, null);
        attrlist.add(attr);

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            retCode = uDevice.execDeviceOperation(attrlist, getcmdsn(), "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 主动查询设备告警状态
     */
    public uSDKErrorConst getDeviceAlarm(uSDKDevice uDevice) {
        if (uDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }
        // Same one-attribute, null-value pattern as the state query, but this address is sent with
        // the null group name.
        String address = "2000ZY";
        ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
        uSDKDeviceAttribute attr = new uSDKDeviceAttribute(address, null);
        attrlist.add(attr);

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            retCode = uDevice.execDeviceOperation(attrlist, getcmdsn(), groupCmdName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 下发子设备指令
     */
    public uSDKErrorConst sendSubDeviceGroupOrder(uSDKComplexDevice complexDevice, ArrayList<uSDKDeviceAttribute> attrlist, String cmdName) {
        if (complexDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
        	// The log line is written before sending, so it appears even when the operation then
        	// throws.
        	Logger.i("CMD", "sendSubDeviceGroupOrder");
            retCode = complexDevice.execDeviceOperation(attrlist, getcmdsn(), cmdName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 主动查询子设备状态
     */
    public uSDKErrorConst getSubDeviceState(uSDKComplexDevice complexDevice) {
        // Same address and group name as the uSDKDevice overload, but aimed at a complex
        // sub-device. Which overload runs is fixed by the argument's compile-time type.
        if (complexDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }
        String address = "000001";
        ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
        uSDKDeviceAttribute attr = new uSDKDeviceAttribute(address, null);
        attrlist.add(attr);

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            retCode = complexDevice.execDeviceOperation(attrlist, getcmdsn(), "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }

    /**
     * 主动查询子设备告警状态
     */
    public uSDKErrorConst getSubDeviceAlarm(uSDKComplexDevice complexDevice) {
        if (complexDevice == null) {
            return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
        }
        // Mirrors getDeviceAlarm for a complex sub-device, using the same address and the null
        // group name.
        String address = "2000ZY";
        ArrayList<uSDKDeviceAttribute> attrlist = new ArrayList<uSDKDeviceAttribute>();
        uSDKDeviceAttribute attr = new uSDKDeviceAttribute(address, null);
        attrlist.add(attr);

        uSDKErrorConst retCode = uSDKErrorConst.RET_USDK_OTHER;
        try {
            retCode = complexDevice.execDeviceOperation(attrlist, getcmdsn(), groupCmdName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retCode;
    }
}
