/*
 * Puts a small draggable overlay window on top of other apps for as long as this service runs, and
 * fills it with one "mac:netType" line per main device. When the service is created, it builds the
 * window parameters, inflates the layout, adds it through the WindowManager, fills the text and
 * measures it. After that, touch events move the window and a tap rebuilds the text. The service
 * cannot be bound, and destroying it removes the overlay.
 */
package com.galdarix.uhome.starbox.monitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;

import java.util.List;

/**
 * Overlay service; its fields are created once in createFloatView and then shared by the touch,
 * click and destroy paths.
 */
public class FxService extends Service {
    private static final String TAG = "FxService";
    WindowManager mWindowManager;

    LinearLayout mFloatLayout;
    TextView mFloatView;
    WindowManager.LayoutParams wmParams;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createFloatView();
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        // Obtained from the application so the overlay is added to the system window manager
        // rather than an activity's.
        mWindowManager = (WindowManager) getApplication()
                .getSystemService(Context.WINDOW_SERVICE);

        // A system-alert window sits above other apps, which on Android requires the overlay
        // permission.
        wmParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input still reaches the app underneath while the overlay is shown.
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // Left/top gravity makes x and y absolute offsets from the top-left corner, which the drag
        // code relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.x = 0;
        wmParams.y = 0;

        final int xOut = getResources().getDisplayMetrics().widthPixels / 2;
        final int yOut = getResources().getDisplayMetrics().widthPixels / 8;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.test_float_monitor_layout, null);

        mWindowManager.addView(mFloatLayout, wmParams);

        mFloatView = (TextView) mFloatLayout.findViewById(R.id.float_id);
        setData();
        // Measured by hand right away so the touch handler's half-width and half-height offsets
        // are available before any layout pass.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        Log.i(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
        Log.i(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);
        // Drag the floating window so that it stays centred under the finger
        mFloatView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Centres the window on the finger: for a raw X of 500 and a measured width of
                // 200, x becomes 500 - 100 = 400.
                wmParams.x = (int) event.getRawX()
                - mFloatView.getMeasuredWidth() / 2;
                Log.i(TAG, "RawX" + event.getRawX());
                Log.i(TAG, "X" + event.getX());

                wmParams.y = (int) event.getRawY()
                - mFloatView.getMeasuredHeight() / 2 - 25;

                Log.i(TAG, "RawY" + event.getRawY());
                Log.i(TAG, "Y" + event.getY());
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires on a tap.
                return false;
            }
        });

        mFloatView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setData();
            }
        });
    }

    /**
     * Returns without doing anything until mFloatView exists. Otherwise it builds one line per
     * main device that has a matching device object, in list order. If no line was built, the
     * previous text stays in place.
     */
    void setData() {
        if (null == mFloatView) {
            return;
        } else {
            uPlusManager_ uPlus = uPlusManager_.getInstance_(getApplicationContext());
            UserDeviceManager_ userDevice = UserDeviceManager_.getInstance_(getApplicationContext());
            List<Device> list = userDevice.getAllMainDevice();
            uSDKDeviceManager uSDK = uSDKDeviceManager.getSingleInstance();

            StringBuilder text = new StringBuilder();
            for (Device device : list) {
                uSDKDevice u = uPlus.getUSDKDevice(device.getMac());
                if (u != null) {
                    // Looks the device up again by MAC to read its network type value.
                    String netType = String.valueOf(uSDK.getDeviceByMac(u.getDeviceMac()).getNetType().getValue());

                    text.append(u.getDeviceMac()).append(":").append(netType).append("\n");
                }
            }
            if (text.length() != 0) {
                mFloatView.setText(text.toString());
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout is removed only if it was created, so a service that never finished onCreate
        // does not remove a missing view.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

}
