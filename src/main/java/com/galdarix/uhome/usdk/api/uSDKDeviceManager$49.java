/*
 * Reacts to the smart-link cloud's device add and remove events. Before each, the manager's
 * smartDevicePrefix is refreshed from the current smart-link user id. Removals look the device up
 * in deviceMap by prefix plus device key, and adds are passed on to onSmartDeviceAdd.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.smart.facade.SmartManager;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;

class uSDKDeviceManager$49 implements CloudStateListener
{
    
    uSDKDeviceManager$49(uSDKDeviceManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onDeviceAdd(String deviceKey)
    {
        String smartLinkUserId = SmartManager.getInstance().getUserId();
        // The prefix is replaced when it is empty, or when the user id is non-empty and differs;
        // an empty id never overwrites a set prefix. Example: prefix "u1" and id "u2" give "u2".
        if(TextUtils.isEmpty(manager.smartDevicePrefix) || (!TextUtils.isEmpty(smartLinkUserId) &&
            !manager.smartDevicePrefix.equals(smartLinkUserId)))
        {
            manager.smartDevicePrefix = smartLinkUserId;
            Logger.info("onDeviceAdd mSmartDevicePrifix : " + manager.smartDevicePrefix);
        }
        Logger.info((new StringBuilder("USmartDeviceManager : onDeviceAdd ")).append(deviceKey).toString());
        uSDKDeviceManager.onSmartDeviceAdd(manager,
            deviceKey);
    }
    
    @Override
    public void onStateChange(int state)
    {
        
    }

    @Override
    public void onDeviceRemove(String deviceKey)
    {
        String smartLinkUserId = SmartManager.getInstance().getUserId();
        if(TextUtils.isEmpty(manager.smartDevicePrefix) || (!TextUtils.isEmpty(smartLinkUserId) &&
            !manager.smartDevicePrefix.equals(smartLinkUserId)))
        {
            manager.smartDevicePrefix = smartLinkUserId;
            Logger.info("onDeviceRemove mSmartDevicePrifix : " + manager.smartDevicePrefix);
        }
        // String.valueOf turns a null prefix into the text "null" rather than throwing.
        String str2 = (new StringBuilder(String.valueOf(manager.smartDevicePrefix))).append(deviceKey).toString();
        uSDKDevice dev = (uSDKDevice)manager.deviceMap.get(str2);
        if(dev == null)
        {
            Logger.warn((new StringBuilder("device map have no this device")).append(str2).toString());
        }
        else
        {
            // Only the NET_NOUMENON path is cleared; the device stays in deviceMap.
            dev.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_NOUMENON);
        }
    }

    final uSDKDeviceManager manager;


}
