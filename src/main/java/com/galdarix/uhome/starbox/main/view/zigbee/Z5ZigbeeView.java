/*
 * Renders one socket-type Zigbee device as a list row and sends power toggles for it. The static
 * getView creates a fresh instance for each call, which either inflates the z5 layout or reuses
 * the passed view. init then looks up the child views, and initUI paints them from the device's
 * power state. Tapping the switch sends a "setSocket" operation through the presenter; a result of
 * 1 stores the sent arguments on the device and repaints the row. Tapping the timing area opens
 * the timing settings screen for this device.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.SocketZgb;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.ZigbeeTimingSettingActivity_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z5ZigbeeView implements View.OnClickListener {
    Context mContext;
    SocketZgb mZigbee;

    private View mView;
    private ViewGroup layoutTiming;
    private ImageView imageview_zigbee;
    private TextView textview_status;
    private ImageView image_btn;
    private TextView text_time_value;

    private ZigbeeHomePresenter mPresenter;

    private Z5ZigbeeView(Context context, BaseZigbee zigbee, ZigbeeHomePresenter presenter) {
        mContext = context;
        // The cast throws ClassCastException if the caller passes any other BaseZigbee subtype, so
        // getView must only be used for socket devices.
        mZigbee = (SocketZgb) zigbee;
        mPresenter = presenter;
    }

    public static View getView(Context context, BaseZigbee zigbee, View view, ZigbeeHomePresenter presenter) {
        // Because each call makes a new instance, a recycled view gets its click listeners
        // replaced, so taps always act on the device most recently bound to it.
        return new Z5ZigbeeView(context, zigbee, presenter).getCustomView(view);
    }

    private View getCustomView(View view) {
        if (view == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_z5, null);
        } else {
            // A reused view must come from the same layout; otherwise findViewById returns null
            // and init fails when setting the listeners.
            mView = view;
        }
        // init has to run first because initUI writes to the views it looks up.
        init();
        initUI();
        return mView;
    }


    private void init() {
        layoutTiming = (ViewGroup) mView.findViewById(R.id.layout_timing);
        layoutTiming.setOnClickListener(this);
        imageview_zigbee = (ImageView) mView.findViewById(R.id.imageview_zigbee);
        textview_status = (TextView) mView.findViewById(R.id.textview_status);
        image_btn = (ImageView) mView.findViewById(R.id.image_btn);
        image_btn.setOnClickListener(this);
        text_time_value = (TextView) mView.findViewById(R.id.text_time_value);
    }

    final void initUI() {
        // The device image shows the current state, while the button image and status text
        // correspond to the opposite one, the state a tap will switch to.
        if (mZigbee.isPowerOn()) {
            imageview_zigbee.setImageResource(R.drawable.ic_z5_on);
            image_btn.setImageResource(R.drawable.ic_switch_off);
            textview_status.setText("关");
        } else {
            imageview_zigbee.setImageResource(R.drawable.ic_z5_off);
            image_btn.setImageResource(R.drawable.selector_zigbee_btn_on);
            textview_status.setText("开");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_timing:
                // The settings screen receives the device id through devMac, not the value of
                // getMac.
                ZigbeeTimingSettingActivity_.intent(mContext).devMac(mZigbee.getId()).start();
                break;
            case R.id.image_btn:
                final String value;
                // The value sent is the inverse of the current state: "0" when powered on, "1"
                // when off.
                if (mZigbee.isPowerOn()) {
                    value = "0";
                } else {
                    value = "1";
                }
                // For example, subNo 3 while powered on gives "3_1_0".
                final String args = mZigbee.subNo + "_1_" + value;
                // Loading is closed only inside the callback, in both branches, so the indicator
                // stays up until the presenter reports back.
                Loading.show(mContext);
                mPresenter.op(mZigbee, "setSocket",
                        mZigbee.getMac(),
                        args, new OpManager.RetCallback() {
                            @Override
                            public void exeResult(int result) {
                                switch (result) {
                                    case 1:
                                        // Only result 1 counts as success; the sent args become
                                        // the device's value before initUI repaints from the
                                        // device.
                                        mZigbee.setValue(args);
                                        initUI();
                                        break;
                                    default:
                                        // Any other result leaves the device value and the row as
                                        // they were.
                                        ToastUtil.showToast(mContext, "发送失败");
                                        break;
                                }
                                Loading.close();
                            }
                        });
                break;
            default:
                break;
        }
    }
}
