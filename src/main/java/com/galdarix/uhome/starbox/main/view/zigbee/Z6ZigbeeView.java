/*
 * Renders one curtain-type Zigbee device as a list row and sends open, stop and close commands for
 * it. getView builds a fresh instance for each call, which inflates the z6 layout or reuses the
 * passed view. init binds the child views, and initUI then sets the curtain image from the
 * device's status. Each of the three buttons goes through op, which sends a "setCurtain" operation
 * via the presenter. On result 1, op stores the sent arguments on the device and repaints the
 * image.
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
import com.galdarix.uhome.starbox.device.zigbee.CurtainZgb;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.ZigbeeTimingSettingActivity_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;

public class Z6ZigbeeView implements View.OnClickListener {
    Context mContext;
    CurtainZgb mZigbee;

    private View mView;
    private ViewGroup layoutTiming;
    private ImageView imageview_zigbee;
    private ViewGroup layout_on;
    private ViewGroup layout_stop;
    private ViewGroup layout_off;
    private TextView text_time_value;

    private ZigbeeHomePresenter mPresenter;

    private Z6ZigbeeView(Context context, BaseZigbee zigbee, ZigbeeHomePresenter presenter) {
        mContext = context;
        // Throws ClassCastException for any non-curtain device, so callers must pick this view by
        // device type.
        mZigbee = (CurtainZgb) zigbee;
        mPresenter = presenter;
    }

    public static View getView(Context context, BaseZigbee zigbee, View view, ZigbeeHomePresenter presenter) {
        return new Z6ZigbeeView(context, zigbee, presenter).getCustomView(view);
    }

    private View getCustomView(View view) {
        if (view == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.layout_zigbee_z6, null);
        } else {
            // A reused view must contain all the ids looked up in init, or setting a listener on a
            // missing view fails.
            mView = view;
        }
        // init must come before initUI, because initUI needs imageview_zigbee already found.
        init();
        initUI();
        return mView;
    }


    private void init() {
        layoutTiming = (ViewGroup) mView.findViewById(R.id.layout_timing);
        layoutTiming.setOnClickListener(this);
        imageview_zigbee = (ImageView) mView.findViewById(R.id.imageview_zigbee);
        layout_on = (ViewGroup) mView.findViewById(R.id.layout_on);
        layout_stop = (ViewGroup) mView.findViewById(R.id.layout_stop);
        layout_off = (ViewGroup) mView.findViewById(R.id.layout_off);
        layout_on.setOnClickListener(this);
        layout_stop.setOnClickListener(this);
        layout_off.setOnClickListener(this);
        text_time_value = (TextView) mView.findViewById(R.id.text_time_value);
    }

    final void initUI() {
        int imageRes;
        // Switching on a String throws NullPointerException if getCurtainStatus returns null.
        switch (mZigbee.getCurtainStatus()) {
            // Only the exact strings "00" and "64" pick the closed and open images; every other
            // status shows the stopped image.
            case "00":
                imageRes = R.drawable.ic_z6_off;
                break;
            case "64":
                imageRes = R.drawable.ic_z6_on;
                break;
            default:
                imageRes = R.drawable.ic_z6_stop;
                break;
        }
        imageview_zigbee.setImageResource(imageRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_timing:
                // Passes the device id, not its MAC, as devMac.
                ZigbeeTimingSettingActivity_.intent(mContext).devMac(mZigbee.getId()).start();
                break;
            case R.id.layout_on:
                // Each button maps to a fixed four-character code and a toast text that is shown
                // right away, before the device answers.
                op("0100", "打开窗帘");
                break;
            case R.id.layout_stop:
                op("0255", "停止");
                break;
            case R.id.layout_off:
                op("0000", "关闭窗帘");
                break;
            default:
                break;
        }
    }

    /**
     * Builds args as the sub-number, then "_1_", then the code; for example, sub-number 2 with the
     * stop code gives "2_1_0255". The loading indicator shown here is closed by the callback
     * whatever the result.
     */
    private void op(final String code, String toastString) {
        ToastUtil.showToast(mContext, toastString);
        final String args = mZigbee.getSubNo() + "_1_" + code;
        Loading.show(mContext);
        mPresenter.op(mZigbee, "setCurtain",
                mZigbee.getMac(),
                args, new OpManager.RetCallback() {
                    @Override
                    public void exeResult(int result) {
                        switch (result) {
                            case 1:
                                // After the value is stored, initUI redraws the image from the
                                // device's current status.
                                mZigbee.setValue(args);
                                initUI();
                                break;
                            default:
                                // Any result other than 1 keeps the old value, so the image is not
                                // changed.
                                ToastUtil.showToast(mContext, "发送失败");
                                break;
                        }
                        Loading.close();
                    }
                });

    }
}
