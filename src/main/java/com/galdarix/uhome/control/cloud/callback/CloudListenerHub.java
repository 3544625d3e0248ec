/*
 * Fans cloud events out to every registered CloudControlCallback through one shared instance. Each
 * notify method captures its arguments and posts a task through BaseNotifier.post, and that task
 * calls one callback on every listener in registration order. notifyConnected maps to
 * onDeviceReport, notifyError to onDeviceData, and notifyDisconnected to onDeviceOffline.
 * Listeners are added but never removed here.
 */
package com.galdarix.uhome.control.cloud.callback;

import com.galdarix.uhome.base.notify.BaseNotifier;
import com.galdarix.uhome.control.cloud.api.CloudConfig;

import java.util.ArrayList;

public class CloudListenerHub extends BaseNotifier {
    ArrayList<CloudControlCallback> listeners = new ArrayList<>();
    /**
     * The holder class is initialised only on the first getInstance, and the JVM's class
     * initialisation makes that creation happen once.
     */
    private static class InstanceHolder{
        private static CloudListenerHub INSTANCE = new CloudListenerHub();
    }
    public static CloudListenerHub getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private CloudListenerHub() {
    }

    public void addListener(final CloudControlCallback listener){
        // A null listener is ignored. The same listener added twice is called twice for each
        // event.
        if(listener != null){
            listeners.add(listener);
        }
    }

    public void notifyConfigChanged(final CloudConfig cloudConfig) {
        post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the posted task runs, not when notify is called, so
                // listeners added in between also get the event.
                for (CloudControlCallback listener : listeners) {
                    listener.onConnectionState(cloudConfig);
                }
            }
        });
    }

    public void notifyConnected(final String deviceId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudControlCallback listener : listeners) {
                    listener.onDeviceReport(deviceId);
                }
            }
        });
    }

    public void notifyError(final String deviceId, final String error){
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudControlCallback listener : listeners) {
                    // The error text reaches listeners as the data argument of onDeviceData.
                    listener.onDeviceData(deviceId, error);
                }
            }
        });
    }

    public void notifyAttributeUpdated(final String deviceId, final String deviceSession, final String value) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudControlCallback listener : listeners) {
                    listener.onDeviceStatus(deviceId, deviceSession, value);
                }
            }
        });
    }

    public void notifyDisconnected(final String deviceId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (CloudControlCallback listener : listeners) {
                    listener.onDeviceOffline(deviceId);
                }
            }
        });
    }
}
