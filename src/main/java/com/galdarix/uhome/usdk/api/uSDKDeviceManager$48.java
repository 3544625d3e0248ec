/*
 * Keeps the manager's device map in step with local network search events. Devices are looked up
 * in deviceMap by the search device id. An unknown one is built from the search info and, when
 * creation succeeds, registered and announced; a known one has its local control path refreshed
 * from the search info, or cleared when it goes offline.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.search.api.DeviceCallback;
import com.galdarix.uhome.search.api.DeviceInfo;

class uSDKDeviceManager$48 implements DeviceCallback
{
    
    uSDKDeviceManager$48(uSDKDeviceManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onDeviceAdd(DeviceInfo deviceInfo)
    {
        uSDKDevice dev = (uSDKDevice)manager.deviceMap.get(deviceInfo.getDeviceId());
        if(dev == null)
        {
            // createDeviceFromSearch may return null; the event is then dropped and no protocol
            // type is set.
            dev = uSDKDeviceManager.createDeviceFromSearch(manager, deviceInfo);
            if(dev == null)
            {
                return;
            }
            else
            {
                uSDKDeviceManager.registerDevice(manager, dev);
                uSDKDeviceManager.notifyDeviceAdded(manager, dev);
            }
        }
        else
        {
            // Known devices are not registered or announced again; only their NET_LOCAL config is
            // replaced.
            dev.updateControlDevice(uSDKDeviceManager.toDeviceConfig(manager, deviceInfo),
                uSDKDeviceNetTypeConst.NET_LOCAL);
        }
        // Reached for new and existing devices alike.
        dev.setProtocolType(deviceInfo.getProtocolType());
    }

    @Override
    public void onDeviceDel(DeviceInfo deviceInfo, int offlineReason)
    {
        uSDKDevice dev = (uSDKDevice)manager.deviceMap.get(deviceInfo.getDeviceId());
        if(dev == null)
        {
            Logger.warn("onDeviceDel device map have no this device" + deviceInfo.toString());
        }
        else
        {
            dev.setOffLineReason(offlineReason);
            // The offline reason is set before the local path is cleared, so it is in place when
            // the device processes the update.
            dev.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_LOCAL);
            Logger.info("devId:%s offLine reason:%d", dev.getDeviceId(), offlineReason);
        }
    }

    @Override
    public void onDeviceUpdate(DeviceInfo deviceInfo)
    {
        uSDKDevice dev = (uSDKDevice)manager.deviceMap.get(deviceInfo.getDeviceId());
        if(dev == null)
        {
            Logger.warn("onDeviceUpdate device map have no this device" + deviceInfo.toString());
        }
        else
        {
           dev.updateControlDevice(uSDKDeviceManager.toDeviceConfig(manager, deviceInfo), uSDKDeviceNetTypeConst.NET_LOCAL); 
           dev.setProtocolType(deviceInfo.getProtocolType());
        }
    }


    final uSDKDeviceManager manager;

}
