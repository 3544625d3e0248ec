/*
 * Keeps an ordered list of NativeEventListener objects and fans each native event out to all of
 * them. Every notify method copies its arguments into a Runnable and passes it to post from
 * BaseNotifier, so delivery happens whenever that Runnable runs rather than inside the call. The
 * Runnable then calls the matching method on each listener in registration order.
 */
package com.galdarix.uhome.smart.notify;

import com.galdarix.uhome.base.notify.BaseNotifier;
import com.galdarix.uhome.smart.core.AttrValue;

import java.util.ArrayList;

/**
 * 通知者单例。这个类的作用是把事件转发给已注册的监听器。
 */
public class SmartNotifier extends BaseNotifier {

    /**
     * One instance, created by the holder class on first call, so all callers share a single
     * listener list.
     */
    public static SmartNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private SmartNotifier() {
    }

    private static class InstanceHolder {
        private static SmartNotifier instance = new SmartNotifier();
    }

    /**
     * A plain list: the same listener added twice gets every event twice, and nothing in this
     * class removes entries.
     */
    ArrayList<NativeEventListener> listeners = new ArrayList<NativeEventListener>();

    /**
     * 注册监听器回调接口，null 会被忽略
     *
     * @param listener 监听器回调接口
     */
    public void addListener(NativeEventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Arguments are final so the Runnable can read them after this method returns.
     */
    public void notifyDeviceState(final String deviceId, final int result, final String description, final int errorCode) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyDeviceState(deviceId, result, description, errorCode);
                }
            }

        });
    }

    /**
     * cmd, path and sValue reach each listener in one call, with uiLen passed beside sValue
     * unchecked.
     */
    public void notifyDeviceInfo(final String deviceId, final int cmd,
                                 final String path, final String sValue, final int uiLen) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyDeviceInfo(deviceId, cmd, path, sValue, uiLen);
                }
            }

        });
    }

    /**
     * The same values list object goes to every listener, so a change made by one listener is seen
     * by the ones after it.
     */
    public void notifyDeviceList(final String deviceId, final int cmd,
                                 final String path, final ArrayList<AttrValue> values, final int errorCode) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyDeviceList(deviceId, cmd, path, values, errorCode);
                }
            }

        });
    }

    public void notifyCode(final int type, final int code) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyCode(type, code);
                }
            }

        });
    }

    /**
     * The value array is shared the same way, and len is passed as given, not checked against the
     * array length.
     */
    public void notifyDataReceived(final String attr, final String label, final byte[] value, final int len) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyDataReceived(attr, label, value, len);
                }
            }

        });
    }

    public void notifyCommand(final String deviceid, final String uri,
                              final int error_code, final int status) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyCommand(deviceid, uri, error_code, status);
                }
            }

        });
    }

    public void notifyProgress(final String attr, final int progress,
                               final int state, final int reason) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyProgress(attr, progress, state, reason);
                }
            }

        });
    }

    /**
     * seq, seqRcv and total are forwarded as given; no range check happens here.
     */
    public void notifyPacket(final String deviceid, final String uri, final int seq,
                             final int seqRcv, final int total, final int error_code) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyPacket(deviceid, uri, seq, seqRcv, total, error_code);
                }
            }

        });
    }

    /**
     * notifyMode and notifyAction carry only integers, so nothing shared between listeners can be
     * changed.
     */
    public void notifyMode(final int ts, final int mode) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyMode(ts, mode);
                }
            }

        });
    }

    public void notifyAction(final int ts) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyAction(ts);
                }
            }

        });
    }

    /**
     * min and max are forwarded as given, with no check that min is not above max.
     */
    public void notifyRange(final String deviceId, final int type, final int min,
                            final int max) {
        post(new Runnable() {

            @Override
            public void run() {
                for (NativeEventListener listener : listeners) {
                    listener.notifyRange(deviceId, type, min, max);
                }
            }

        });
    }


}
