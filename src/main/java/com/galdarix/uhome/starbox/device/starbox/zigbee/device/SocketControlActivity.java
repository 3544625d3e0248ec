package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import android.view.View;
import android.text.TextUtils;
import android.widget.EditText;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import com.galdarix.uhome.starbox.main.activity.OpManager;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Screen for one socket. The on/off state comes from attribute 2 and the power reading from
 * attribute 4; toggles go through restClient and attributes reload on every resume.
 */
@EActivity(R.layout.activity_zgb_socket_control)
public class SocketControlActivity extends StarboxLibBaseActivity {
    private static final String TAG = "LampControlActivity";

    public static final int typeCode = 2;

    @ViewById
    TextView title;

    @ViewById(R.id.iv_device_img)
    ImageView deviceImage;

    @ViewById(R.id.txt_timing_info)
    TextView timingInfo;

    @ViewById(R.id.txt_socket_value)
    TextView socketValueText;

    @Extra
    String deviceName;
    @Extra
    String deviceId;

    @Extra("content")
    BizPushConcreteContent content;
    BizPushConcreteContent pendingContent;

    @Bean
    BizRestClient restClient;

    @Bean
    OpManager deviceManager;

    boolean isOn;

    String deviceMac;

    boolean isEnabled;

    String deviceKey;

    @ViewById
    TextView txt_timing_info_timestr;

    Dialog dialog;

    private final int timingRequestCode = 0;

    @Click(2131362031)
    public void goBack() {
        this.finish();
    }

    @Background
    public void setSocket(String deviceId, String value, BizPushConcreteContent content) {
        restClient.op("setSocket", value,
                deviceId, new SocketSetCallback(SocketControlActivity.this, content));
    }

    @Click(2131362446)
    public void showSwitchDialog() {
        dialog = ZigbeeUtils.createDialog(this, new SocketDialogCancelListener(this), new SocketDialogConfirmListener(this));
        dialog.show();
    }

    @AfterViews
    public void initViews() {
        title.setText(deviceName);
        // Attribute 0 is the key that timing entries are matched against.
        deviceKey = ZigbeeUtils.getContentValue(content, 0);
        refreshState();
    }

    @Click({2131362036, 2131362246})
    public void toggleSwitch() {
        // Attribute 2 equal to "1" means on. The request always sends the opposite value, so any
        // other value makes the next tap send "1".
        String v = "1";
        if (this.isOn) v = "0";
        // content is left unchanged here. pendingContent holds the copy with the requested value
        // and goes to the callback.
        pendingContent = DeviceDataUtils.copyWithAttrValue(content, 2, v);
        LoadingDialog.show(this);
        setSocket(deviceId, pendingContent.value, pendingContent);
    }

    @Click(2131362035)
    public void openTimingSettings() {
        // deviceKey is what the timing screen receives as deviceMac.
        ZigbeeDeviceTimingSettingActivity_.createBuilder(this).subId(deviceKey).deviceId(deviceId).startForResult(timingRequestCode);
    }

    private void refreshState() {
        this.isOn = "1".equals(ZigbeeUtils.getContentValue(content, 2));
        deviceImage.setBackgroundResource(isOn ? R.drawable.ic_zgb_socket_img1 : R.drawable.ic_zgb_socket_img0);
        // Attribute 4 holds the power reading as a hex string.
        String value = ZigbeeUtils.getContentValue(content, 4);
        // For example, "3E8" parses to 1000 and is shown as 1.0. A null or non-hex value throws
        // NumberFormatException.
        int v = Integer.parseInt(value, 16);
        // Dividing by 1000f keeps the fraction, so 1500 shows as 1.5 rather than 1.
        socketValueText.setText(String.format(getString(R.string.zgb_socket_txt), v / 1000f));
    }

    @Background
    void loadAttrs() {
        restClient.attrs(deviceId,
                new SocketAttrsCallback(SocketControlActivity.this));
    }

    // Timing info has the form "<mac>_<time>"; a pending action is shown only while its time lies ahead.
    private void refreshTiming(String ti) {
        String[] splits = ti.split("_");
        String mac, timeInfo;
        if (splits.length > 1) {
            mac = splits[0];
            if (mac != null && mac.equals(deviceKey) && !"cancel".equals(splits[1])) {
                timeInfo = splits[1];
                String nowtimestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                // Both strings use the zero-padded "yyyy-MM-dd HH:mm:ss" layout, so text order
                // matches time order.
                if (nowtimestr.compareToIgnoreCase(timeInfo) < 0) {
                    String theFuture = isEnabled ? "开启" : "关闭";
                    txt_timing_info_timestr.setText(ZigbeeUtils.getRestTimeFromNow(timeInfo) + "后 " + theFuture);
                }
            }
        }
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean pushBean) {
        super.onBusinessMessageIn(pushBean);
        // Pushes are dropped entirely while the loading dialog is visible, including during the
        // reload started in onResume.
        if (LoadingDialog.isShowing()) return;

        // Only the first status of a push is examined.
        if (pushBean.statuses.isEmpty()) {
            return;
        }
        BizPushConcreteContent content = pushBean.statuses.get(0);
        if (content == null) {
            return;
        }

        if ("00000015".equals(content.name)) {
            if (ZigbeeUtils.isSameContent(content, this.content)) {
                // The value is copied into the existing content object, so later toggles copy from
                // the updated value.
                this.content.value = content.value;
                refreshState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen. The timing text resets to its default and the
        // attributes are reloaded behind the loading dialog.
        txt_timing_info_timestr.setText(R.string.zgb_timing_txt);
        LoadingDialog.show(this);
        loadAttrs();
    }

    /**
     * The answer to switching: on success the requested value becomes the socket's.
     */
    static final class SocketSetCallback implements RestClientCallback {

        private final SocketControlActivity activity;
        private final BizPushConcreteContent requested;

        SocketSetCallback(SocketControlActivity activity, BizPushConcreteContent requested) {
            this.activity = activity;
            this.requested = requested;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    if (requested != null && activity.content != null) {
                        activity.content.value = requested.value;
                    }
                    activity.refreshState();
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    ToastUtil.show(activity, R.string.string_op_error);
                }
            });
        }
    }

    /**
     * Renames the socket with the text of the dialog.
     */
    static final class SocketDialogConfirmListener implements View.OnClickListener {

        private final SocketControlActivity activity;

        SocketDialogConfirmListener(SocketControlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            EditText input = (EditText) activity.dialog.findViewById(R.id.id_input_room_name);
            String name = input == null ? "" : input.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(activity, R.string.zgb_name_empty);
                return;
            }
            ZigbeeUtils.rename(activity, activity.content, name, activity.deviceId);
            activity.deviceName = name;
            activity.title.setText(name);
            activity.dialog.dismiss();
        }
    }

    static final class SocketDialogCancelListener implements View.OnClickListener {

        private final SocketControlActivity activity;

        SocketDialogCancelListener(SocketControlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.dialog.dismiss();
        }
    }

    /**
     * Shows the pending timing of this socket (a timingOn or timingOff attribute of the device).
     */
    static final class SocketAttrsCallback implements RestClientCallback {

        private final SocketControlActivity activity;

        SocketAttrsCallback(SocketControlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(HaierBaseResultBean resultBean) {
            final java.util.List<AttrBean> timings = new java.util.ArrayList<AttrBean>();
            if (resultBean instanceof PostAttrsResultBean && ((PostAttrsResultBean) resultBean).list != null) {
                for (PostAttrsResultBean.StatusBean status : ((PostAttrsResultBean) resultBean).list) {
                    if (status == null || status.stutus == null) {
                        continue;
                    }
                    for (AttrBean bean : status.stutus) {
                        if (("timingOn".equals(bean.name) || "timingOff".equals(bean.name)) && bean.value != null) {
                            timings.add(bean);
                        }
                    }
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                    for (AttrBean bean : timings) {
                        activity.isEnabled = "timingOn".equals(bean.name);
                        activity.refreshTiming(bean.value);
                    }
                }
            });
        }

        @Override
        public void fail(HaierRestClientException exception) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.dismiss();
                }
            });
        }
    }
}
