/*
 * Shows one Zigbee lamp and lets the user switch it, rename it and open its timing screen.
 * initViews runs once the views are bound. It reads the device key from attribute 0 of the passed
 * content and calls refreshState, which draws the on/off image from attribute 2. toggleSwitch
 * builds a copy with attribute 2 flipped and hands its value to setIllumination, which sends the
 * command off the UI thread. Each onResume resets the timing text and reloads attributes, which
 * refreshTiming turns into a countdown. Matching push messages overwrite the cached value and
 * redraw.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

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

@EActivity(R.layout.activity_zgb_lamp_control)
public class LampControlActivity extends StarboxLibBaseActivity {
    private static final String TAG = "LampControlActivity";

    public static final int typeCode = 2;

    @ViewById
    TextView title;

    @ViewById(R.id.iv_device_img)
    ImageView deviceImage;

    @ViewById(R.id.txt_timing_info)
    TextView timingInfo;

    @Extra
    String deviceName;
    @Extra
    String deviceId;

    @Extra("content")
    BizPushConcreteContent content;
    /**
     * Holds the copy built by the last toggleSwitch call; its value is what setIllumination sends,
     * and the copy itself goes to the command callback.
     */
    BizPushConcreteContent pendingContent;

    @Bean
    BizRestClient restClient;
    /**
     * Set only by refreshState, true when attribute 2 is exactly "1"; toggleSwitch reads it to
     * choose the opposite value.
     */
    boolean isOn;

    /**
     * Reset for each loaded timing attribute from whether its name is "timingOn"; refreshTiming
     * uses it to pick the word that follows the countdown.
     */
    boolean isEnabled;

    /**
     * Attribute 0 of content, read in initViews; timing entries count only when their prefix
     * equals it, and the timing screen receives it as subId.
     */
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
    public void setIllumination(String deviceId, String value, BizPushConcreteContent content) {
        // The callback gets the activity's content, the pending copy and refreshState as the
        // redraw step.
        restClient.op("setIllumination", value,
                deviceId, DeviceDataUtils.commandCallback(this, this.content, content, this::refreshState, false));
    }

    @Click(2131362446)
    public void showRenameDialog() {
        dialog = DeviceDataUtils.createRenameDialog(this, content, deviceId, title);
        dialog.show();
    }

    @AfterViews
    public void initViews() {
        title.setText(deviceName);
        // initViews runs during onCreate, before onResume calls loadAttrs, so deviceKey is set
        // before refreshTiming compares against it.
        deviceKey = ZigbeeUtils.getContentValue(content, 0);
        refreshState();
    }

    @Click({2131362036, 2131362246})
    public void toggleSwitch() {
        // Requests the opposite of the cached state: when on, "0" is sent; when off, "1".
        String v = "1";
        if (this.isOn) v = "0";
        // Attribute 2 of the copy is set to v, and the copy's value field is what gets sent next.
        pendingContent = DeviceDataUtils.copyWithAttrValue(content, 2, v);
        LoadingDialog.show(this);
        setIllumination(deviceId, pendingContent.value, pendingContent);
    }

    @Click(2131362035)
    public void openTimingSettings() {
        // Started for a result with request code 0, keyed by deviceKey and deviceId.
        ZigbeeDeviceTimingSettingActivity_.createBuilder(this).subId(deviceKey).deviceId(deviceId).startForResult(timingRequestCode);
    }

    private void refreshState() {
        // Any value other than exactly "1", null included, counts as off.
        this.isOn = "1".equals(ZigbeeUtils.getContentValue(content, 2));
        deviceImage.setBackgroundResource(isOn ? R.drawable.ic_zgb_lamp_img1 : R.drawable.ic_zgb_lamp_img0);
    }

    @Background
    void loadAttrs() {
        restClient.attrs(deviceId,
                new ZigbeeDeviceTimingSettingActivity.QueryTimingCallback(this, timings -> {
                    // Each attribute sets isEnabled from its own name before refreshTiming runs,
                    // so a later entry that passes the checks overwrites the text of an earlier
                    // one.
                    for (AttrBean bean : timings) {
                        isEnabled = "timingOn".equals(bean.name);
                        refreshTiming(bean.value);
                    }
                }));
    }

    // Timing info has the form "<mac>_<time>"; a pending action is shown only while its time lies ahead.
    private void refreshTiming(String timing) {
        // Example: "K_cancel" gives two parts but is skipped by the cancel check, and text without
        // an underscore gives one part and changes nothing.
        String[] splits = timing.split("_");
        String mac, timeInfo;
        if (splits.length > 1) {
            mac = splits[0];
            if (mac != null && mac.equals(deviceKey) && !"cancel".equals(splits[1])) {
                timeInfo = splits[1];
                String nowtimestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                // The time has zero-padded fields from year down to second, so if timeInfo uses
                // the same pattern, string order equals time order and a negative result means the
                // time is still ahead.
                if (nowtimestr.compareToIgnoreCase(timeInfo) < 0) {
                    // The first label is used when the entry was named "timingOn", the second
                    // otherwise.
                    String theFuture = isEnabled ? "开启" : "关闭";
                    txt_timing_info_timestr.setText(ZigbeeUtils.getRestTimeFromNow(timeInfo) + "后 " + theFuture);
                }
            }
        }
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean pushBean) {
        super.onBusinessMessageIn(pushBean);
        // Only the first status is examined; an empty list ends handling.
        if (pushBean.statuses.isEmpty()) {
            return;
        }
        BizPushConcreteContent content = pushBean.statuses.get(0);
        if (content == null) {
            return;
        }

        // A status with this exact name that matches this device copies its value into
        // this.content, so later toggles and redraws read the pushed state.
        if ("00000013".equals(content.name)) {
            if (ZigbeeUtils.isSameContent(content, this.content)) {
                this.content.value = content.value;
                refreshState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default text is restored first, so a countdown appears only if the freshly loaded
        // attributes still hold a future entry for this device.
        txt_timing_info_timestr.setText(R.string.zgb_timing_txt);
        LoadingDialog.show(this);
        loadAttrs();
    }
}
