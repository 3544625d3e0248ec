/*
 * SdkEventListener that does no work inline: each callback wraps its arguments in a matching task
 * and enqueues it on the queue returned by MainThreadQueue.startDrain(). The tasks later look up
 * the manager or per-device listener and call it. Because SdkEventDispatcher invokes these
 * callbacks while holding its own lock, the only work done under that lock is building and
 * enqueuing a task. Each task receives this relay as its owner.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.api.interfaces.SdkEventListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能 : 线程切换-事件列表
 */
public class MainThreadEventRelay implements SdkEventListener {

    @Override
    public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarms) {
        MainThreadQueue.startDrain().enqueue(new DeviceAlarmTask(this, device, alarms));
    }

    @Override
    public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> attrs) {
        MainThreadQueue.startDrain().enqueue(new DeviceAttributeTask(this, device, attrs));
    }

    @Override
    public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst newStatus, int newStatusCode) {
        MainThreadQueue.startDrain().enqueue(new DeviceOnlineStatusTask(this, device, newStatus, newStatusCode));
    }

    @Override
    public void onDevicesAdd(List<uSDKDevice> list) {
        MainThreadQueue.startDrain().enqueue(new DevicesAddedTask(this, list));
    }

    @Override
    public void onDevicesRemove(List<uSDKDevice> list) {
        MainThreadQueue.startDrain().enqueue(new DevicesRemovedTask(this, list));
    }

    @Override
    public void onDeviceBind(String family, String devId) {
        // The family argument is not stored in the task, so bind and unbind listeners see only the
        // device id.
        MainThreadQueue.startDrain().enqueue(new DeviceBoundTask(this, devId));
    }

    @Override
    public void onDeviceUnBind(String family, String devId) {
        MainThreadQueue.startDrain().enqueue(new DeviceUnboundTask(this, devId));
    }

    @Override
    public void onSessionException(String token) {
        MainThreadQueue.startDrain().enqueue(new SessionExceptionTask(this, token));
    }

    @Override
    public void onBusinessMessage(String message) {
        MainThreadQueue.startDrain().enqueue(new BusinessMessageTask(this, message));
    }

    @Override
    public void onCloudConnectionStateChange(uSDKCloudConnectionState changeTo) {
        MainThreadQueue.startDrain().enqueue(new CloudStateTask(this, changeTo));
    }

    @Override
    public void onDeviceBaseInfoChange(List<uSDKDevice> list) {
        MainThreadQueue.startDrain().enqueue(new DeviceBaseInfoTask(this, list));
    }

    @Override
    public void release() {
        // Calls clear() on the same queue that every callback enqueues on.
        // SdkEventDispatcher.release() invokes this for each registered listener.
        MainThreadQueue.startDrain().clear();
    }

    @Override
    public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevList) {
        MainThreadQueue.startDrain().enqueue(new SubDeviceListTask(this, device, subDevList));
    }
}
