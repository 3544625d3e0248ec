/*
 * Turns native notifications into calls on SmartDeviceService and on each device's
 * DeviceEventListener; the service registers one instance with SmartNotifier in its constructor.
 * For per-device events it strips the configured prefix, finds the device with
 * service.stripPrefix, asks the app's listener, and sends any answer back under the original id.
 * State events drive sdkState and cloudState, and bind results go into bindResults for
 * waitBindResult.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.smart.core.AttrValue;
import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.SdkState;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.WriteValue;
import com.galdarix.uhome.smart.facade.listener.DeviceEventListener;
import com.galdarix.uhome.smart.notify.NativeEventListener;

import java.util.ArrayList;
import java.util.List;

class ServiceEventListener implements NativeEventListener {
    final SmartDeviceService service;

    ServiceEventListener(final SmartDeviceService service) {
        this.service = service;
    }

    String stripPrefix(final String devId) {
        // replaceFirst treats the prefix as a regular expression and removes its first match. With
        // no config the prefix is empty and the id comes back unchanged.
        return devId.replaceFirst(service.getDevIdPrefix(), "");
    }

    @Override
    public void notifyDeviceState(String devId, int reqCode, String attr, int sn) {
        // 设备对象相关处理   设备读请求
        String stripDevId = stripPrefix(devId);
        // A device missing from both the cache and the in-progress list, or one without a
        // listener, is only logged and gets no reply at all.
        SmartDevice smartDevice = service.stripPrefix(stripDevId);

        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this device read.", devId);
        } else {
            DeviceEventListener deviceEventListener = smartDevice.getEventListener();

            if (null == deviceEventListener) {
                Logger.warn("SmartDevice <%s> listener is null,so ignore this device read.", devId);
            } else {
                // 请求业务处理
                ReadResponse readResponse = deviceEventListener.onReadRequest(stripDevId, reqCode, attr);
                // The reply goes out under devId as received, while the app saw stripDevId. The
                // event sn fills the eventType slot and decides which channel ReadRspTask uses.
                service.dispatchReadRsp(devId, attr, readResponse, sn);
            }
        }
    }

    @Override
    public void notifyDeviceInfo(String devId, int reqCode, String attr, String value, int sn) {
        // 设备对象相关处理
        String stripDevId = stripPrefix(devId);
        SmartDevice smartDevice = service.stripPrefix(stripDevId);

        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this device write.", devId);
        } else {
            DeviceEventListener deviceEventListener = smartDevice.getEventListener();

            if (null == deviceEventListener) {
                Logger.warn("SmartDevice <%s> listener is null,so ignore this device write.", devId);
            } else {
                // 请求业务处理
                WriteValue writeValue = deviceEventListener.onWriteRequest(stripDevId, reqCode, attr, value);
                // Same split as for reads: the original id and sn go to WriteRspTask, where sn
                // selects the reply channel.
                service.dispatchWriteRsp(devId, writeValue, sn);
            }
        }
    }

    @Override
    public void notifyDeviceList(String devId, int reqCode, String name, ArrayList<AttrValue> attrValueList,
            int sn) {
        // 设备对象相关处理
        String stripDevId = stripPrefix(devId);
        SmartDevice smartDevice = service.stripPrefix(stripDevId);

        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this device op.", devId);
        } else {
            DeviceEventListener deviceEventListener = smartDevice.getEventListener();

            if (null == deviceEventListener) {
                Logger.warn("SmartDevice <%s> listener is null,so ignore this device op.", devId);
            } else {
                // 转换参数到Java模式
                List<NameValuePair> nvPairs = service.convertPairs(attrValueList);

                // 请求业务处理
                OpResponse opResponse = deviceEventListener.onOperateRequest(stripDevId, reqCode, name, nvPairs);

                // convertPairs gives the app a list even when attrValueList is null; the answer
                // returns through OpRspTask under the original id.
                service.dispatchOpRsp(devId, name, opResponse, sn);
            }
        }
    }

    // 云端状态通知
    @Override
    public void notifyCode(int reqCode, int sn) {
        // reqCode becomes the cloud state. Listeners are told only when it differs from the
        // current value, which starts at 0.
        service.setCloudState(reqCode);
    }

    @Override
    public void notifyDataReceived(String devId, String dataId, byte[] data, int sn) {
        // 设备对象相关处理
        String stripDevId = stripPrefix(devId);
        SmartDevice smartDevice = service.stripPrefix(stripDevId);

        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this business down.", devId);
        } else {
            DeviceEventListener deviceEventListener = smartDevice.getEventListener();

            if (null == deviceEventListener) {
                Logger.warn("SmartDevice <%s> listener is null,so ignore this business down.", devId);
            } else {
                // 请求业务处理
                deviceEventListener.onDataReceived(stripDevId, dataId, data);
            }
        }
    }

    // 绑定窗口结果通知，结果按sn保存为 {错误码@devId}
    @Override
    public void notifyCommand(String devId, String type, int bindError, int state) {
        // type carries the key that tryBindWindow sent with the request (logged here as sn), and
        // bindError is the result code.
        Logger.warn("SmartDevice notifyDeviceBindWindow,devId <%s>,sn<%s>,err<%d>", devId, type, bindError);
        // 设备对象相关处理
        String stripDevId = stripPrefix(devId);
        SmartDevice smartDevice = service.stripPrefix(stripDevId);
        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this bind window.", devId);
        } else {
            // Stored as bindError@devId, for example 0@<devId>, and a later result for the same
            // key replaces it. waitBindResult accepts the entry only if it ends with the id it
            // waits for. For a device not found here nothing is stored, and the waiter times out.
            service.bindResults.put(type, bindError + "@" + devId);
        }

    }

    @Override
    public void notifyPacket(String devId, String jsonValue, int sn, int tag, int eof, int total) {

    }

    @Override
    public void notifyProgress(String devId, int progress, int model, int ver) {
        // 设备对象相关处理
        String stripDevId = stripPrefix(devId);
        SmartDevice smartDevice = service.stripPrefix(stripDevId);

        if (null == smartDevice) {
            Logger.warn("SmartDevice <%s> not found ,so ignore this cloud msg.", devId);
        } else {
            DeviceEventListener deviceEventListener = smartDevice.getEventListener();

            if (null == deviceEventListener) {
                Logger.warn("SmartDevice <%s> listener is null,so ignore this cloud msg.", devId);
            } else {
                // 请求业务处理
                deviceEventListener.onConnectionStateChanged(stripDevId, progress, model);
            }
        }
    }

    // Mode通知，设置为启动中，每隔3次重新启动本地服务
    @Override
    public void notifyMode(int state, int sn) {
        // Each Mode event puts the SDK back to starting, so the device try* methods return
        // ERR_USDK_UNSTARTED until notifyAction or StartNativeServerTask marks it started again.
        service.setSdkState(SdkState.STATE_STARTING);
        // Restarts the server for state 1, 4, 7 and so on. State 4 gives 3 % 3 == 0 and restarts;
        // state 5 gives 4 % 3 == 1 and only marks starting. Java's remainder keeps the sign, so
        // state -2 also restarts.
        if ((state - 1) % 3 == 0) {
            service.startNativeServer();
        }
    }

    // Action通知
    @Override
    public void notifyAction(int code) {
        // Any Action event marks the SDK started, whatever its code.
        service.setSdkState(SdkState.STATE_STARTED);
    }

    // DeviceEvent通知
    @Override
    public void notifyRange(String devId, int reqCode, int sn, int type) {
        // 设备对象相关处理
        switch (type) {
        // Only type 3 is handled. dispatchDeviceEvent gets the stripped id as its sn argument and
        // the event sn as requestParam.
        case 3: {
            String stripDevId = stripPrefix(devId);
            service.dispatchDeviceEvent(devId, stripDevId, reqCode, sn);

            break;
        }
        default: {
            break;
        }
        }
    }
}
