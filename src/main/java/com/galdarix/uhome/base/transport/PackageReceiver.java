package com.galdarix.uhome.base.transport;

import android.os.Handler;
import android.os.HandlerThread;

import com.galdarix.uhome.base.json.ProtocolProcessor;

/**
 * Receives the packages (JSON strings) that the native layer sends up: answers to requests and
 * notifications. The native side calls {@link #onPackage} from any thread; each package is
 * routed on this receiver's own thread, in arrival order.
 */
public class PackageReceiver {

    private final Handler handler;

    private static class InstanceHolder {
        private static final PackageReceiver instance = new PackageReceiver();
    }

    public static PackageReceiver getInstance() {
        return InstanceHolder.instance;
    }

    private PackageReceiver() {
        HandlerThread thread = new HandlerThread("usdk-receiver");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public void onPackage(final String json) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProtocolProcessor.dispatch(json);
            }
        });
    }
}
