/*
 * Applies cloud device events to the manager and forwards each to SdkEventDispatcher. A bind adds
 * the device info and creates or updates the device with its remote id and token. An unbind
 * removes the info and strips the device's remote path and user, and an invalid token does the
 * same for every mapped device. A cloud state change refreshes or creates devices from
 * cachedDeviceInfos. boundDeviceIds and unboundDeviceIds are created lazily and, in this class,
 * only appended to.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.api.CloudDeviceListener;
import java.util.ArrayList;
import java.util.Arrays;

class uSDKDeviceManager$50 implements CloudDeviceListener
{
    
    uSDKDeviceManager$50(uSDKDeviceManager manager2)
    {
        manager = manager2;
    }

    @Override
    public void onDeviceBind(String tokenInfo, String deviceKey, String uplusDeviceId)
    {
        manager.addDeviceInfos(Arrays.asList(new uSDKDeviceInfo[] { new uSDKDeviceInfo(deviceKey, uplusDeviceId, true) }));
        uSDKDevice device = manager.getDevice(deviceKey);
        if (device == null) {
            // createDevice may return null; then no token is set and no id is recorded, but the
            // bound event is still dispatched.
            device = uSDKDeviceManager.createDevice(manager, new uSDKDeviceInfo(deviceKey, uplusDeviceId, true));
        } else {
            // For a device that already exists, only the uplus id goes into a fresh NET_REMOTE
            // config.
            com.galdarix.uhome.usdk.api.DeviceConfig config = new com.galdarix.uhome.usdk.api.DeviceConfig();
            config.uplusId = uplusDeviceId;
            device.updateControlDevice(config, uSDKDeviceNetTypeConst.NET_REMOTE);
        }
        if (device != null) {
            device.setToken(tokenInfo);
        }
        if (manager.boundDeviceIds == null) {
            manager.boundDeviceIds = new ArrayList<String>();
        }
        if (device != null) {
            manager.boundDeviceIds.add(device.getDeviceId());
        }
        
        SdkEventDispatcher.getInstance().notifyDeviceBound(tokenInfo, deviceKey);
    }

    @Override
    public void onDeviceUnbind(String tokenInfo, String deviceKey)
    {
        // The info is removed even when no device object exists, in which case nothing is
        // dispatched.
        manager.removeDeviceInfos(Arrays.asList(new String[] { deviceKey }));
        uSDKDevice device = manager.getDevice(deviceKey);
        if (device == null) {
            Logger.warn("unbind can not find device<%s>", deviceKey);
            return;
        }
        if (manager.unboundDeviceIds == null) {
            manager.unboundDeviceIds = new ArrayList<String>();
        }
        manager.unboundDeviceIds.add(device.getDeviceId());
        device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
        device.lostUser();
        
        SdkEventDispatcher.getInstance().notifyDeviceUnbound(tokenInfo, deviceKey);
    }

    @Override
    public void onInvalidToken(String tokenInfo)
    {
        // Every key in deviceMap is visited; a null lookup is logged and skipped.
        for (String deviceKey : manager.deviceMap.keySet()) {
            uSDKDevice device = manager.getDevice(deviceKey);
            if (device == null) {
                Logger.warn("onInvalidToken can not find device<%s>", deviceKey);
                continue;
            } else {
                device.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
                device.lostUser();
            }
        }
        
        SdkEventDispatcher.getInstance().notifySessionException(tokenInfo);
    }

    @Override
    public void onBusinessMessage(String data)
    {
        SdkEventDispatcher.getInstance().notifyBusinessMessage(data);
    }

    @Override
    public void onCloudStateChange(CloudConfig state)
    {
        if (manager.cachedDeviceInfos != null) {
            // The loop runs over a copy of the cached infos, so changes to the map during
            // createDevice do not affect it.
            ArrayList<uSDKDeviceInfo> devInfos = new ArrayList<uSDKDeviceInfo>(manager.cachedDeviceInfos.values());
            for (int i = 0; i < devInfos.size(); i++) {
                uSDKDeviceInfo info = devInfos.get(i);
                uSDKDevice device = manager.getDevice(info.getDeviceId());
                if (device != null) {
                    device.onCloudStateChange();
                } else {
                    uSDKDeviceManager.createDevice(manager, info);
                }
            }
        }
        
        // The enum name of the CloudConfig state is mapped to a uSDKCloudConnectionState instance.
        SdkEventDispatcher.getInstance().notifyCloudConnectionState(uSDKCloudConnectionState.getInstance(state.name()));
    }

    final uSDKDeviceManager manager;
}
