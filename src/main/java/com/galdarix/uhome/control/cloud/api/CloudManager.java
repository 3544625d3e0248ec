/*
 * Creates and owns the CloudControlService used by cloud devices and controls its lifecycle. The
 * constructor gives the service the Android context, then creates it with the app id, key and
 * login timeout. createDevice registers new CloudDevice objects in the service, and getDevice
 * looks them up again. start, stop and delete forward to the service only while it is held, and
 * release drops the reference, stops the service and deletes it once the stop answers.
 */
package com.galdarix.uhome.control.cloud.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.cloud.service.CloudControlService;

public class CloudManager {
    private CloudControlService service;
    private final int loginTimeOut;

    private CloudManager(Context context, String appId, String appKey, int loginTimeOut){
        service = CloudControlService.getInstance();
        // Profile setup with the context runs before create configures the app credentials.
        service.initProfile(context);
        service.create(appId, appKey, loginTimeOut);
        this.loginTimeOut = loginTimeOut;
    }

    public CloudDevice createDevice(String deviceId, String deviceMac){
        CloudDevice cloudDevice = new CloudDevice(this, deviceId, deviceMac);
        // Registering here is what lets getDevice and deleteDevice find the device later.
        service.addDevice(deviceId, cloudDevice);
        return cloudDevice;
    }

    public static CloudManager create(Context context, String appId, String appKey, int loginTimeOut){
        return new CloudManager(context, appId, appKey, loginTimeOut);
    }

    public CloudDevice getDevice(String deviceId){
        ControlDevice controlDevice;
        if(TextUtils.isEmpty(deviceId)){
            controlDevice = null;
        }else{
            controlDevice = service.getDevice(deviceId);
        }
        // Returns null for an empty id, for an id the service does not hold, and for a registered
        // device that is not a CloudDevice.
        return controlDevice != null && controlDevice instanceof CloudDevice? (CloudDevice) controlDevice:null;
    }

    public void delete(ResultCallback result){
        // delete, start and stop do nothing once service is null; setHandler and getConfig have no
        // such guard and would throw NullPointerException.
        if(!isReleased()) {
            service.deleteAsync(result);
        }
    }

    public void start(ResultCallback result){
        if(!isReleased()) {
            service.startAsync(result);
        }
    }

    public void stop(ResultCallback result){
        if(!isReleased()) {
            service.stopAsync(result);
        }
    }

    protected CloudControlService getService(){
        return service;
    }

    private boolean isReleased(){
        return service == null;
    }

    /**
     * Stops the cloud service and deletes it once stopped; the manager is unusable afterwards.
     */
    public void release() {
        if (isReleased()) {
            return;
        }
        // The local copy keeps the service reachable for the stop callback while the field is
        // cleared, so any later release, start, stop or delete call returns without acting.
        final CloudControlService released = service;
        service = null;
        released.stopAsync(new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                // Delete follows stop whatever error the stop reports, and its own result is not
                // observed.
                released.deleteAsync(null);
            }
        });
    }

    /** Drops a device the device manager no longer holds (its disconnect result is not waited for). */
    public void deleteDevice(String deviceId) {
        CloudDevice device = getDevice(deviceId);
        // Unknown ids and ids of non-cloud devices are ignored.
        if (device != null) {
            device.release();
        }
    }

    public void setHandler(CloudDeviceListener handler) {
        service.setListener(handler);
    }
    public CloudConfig getConfig(){
        return service.getConnectionState();
    }

    public long getTimeout(){
        // Returns the login timeout exactly as given to create.
        return loginTimeOut;
    }
}
