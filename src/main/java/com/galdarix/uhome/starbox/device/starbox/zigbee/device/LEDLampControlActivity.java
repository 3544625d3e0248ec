/*
 * Controls a LED lamp's brightness. The level is read from the content extra at position
 * DEFAULT_MODE and shown both on a seek bar and as one of three lamp images. The user changes it
 * by releasing the bar or pressing the on/off button. Each change builds a pending copy of the
 * content and sends its value with a setLED operation from a background method, passing
 * refreshBrightness into the callback. Push messages update the level while no loading dialog is
 * shown. On each resume the timing attributes are queried so that a countdown to a future
 * scheduled switch can be shown.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.ViewById;

import java.sql.Date;
import java.text.SimpleDateFormat;

@EActivity(R.layout.activity_zgb_ledlamp)
public class LEDLampControlActivity extends StarboxLibBaseActivity {
    private static final String TAG = "LEDLampControlActivity";

    /**
     * Position of the brightness value within the device content.
     */
    public static final int DEFAULT_MODE = 2;

    @ViewById(R.id.title)
    TextView titleText;
    @ViewById(R.id.iv_device_img)
    ImageView deviceImage;
    @ViewById(R.id.txt_timing_info)
    TextView timingInfoText;
    @ViewById(R.id.sb_device_seekBar)
    SeekBar brightnessBar;
    @Extra
    String deviceName;
    @Extra
    String deviceId;
    @Extra("content")
    BizPushConcreteBean.BizPushConcreteContent content;
    BizPushConcreteBean.BizPushConcreteContent pendingContent;
    @Bean
    BizRestClient restClient;

    /**
     * isLit is true when the brightness is above zero and decides what the on/off button sends;
     * switchOn marks whether the timing entry being shown switches on.
     */
    boolean isLit, switchOn;
    /**
     * Device code read from content position 0; countdown entries are matched against it.
     */
    String ledCode;
    @ViewById(R.id.txt_timing_info_timestr)
    TextView countdownText;
    Dialog renameDialog;

    private final int defaultProgress = 0;
    @Extra
    boolean switchStatus = false;

    float brightnessFraction = 0f;
    /**
     * Brightness sent by the last slider release that is not yet confirmed, or -1 when nothing is
     * pending.
     */
    int pendingProgress = -1;

    /**
     * This static method and callRefreshBrightness let code outside an instance reach the private
     * showCountdown and refreshBrightness.
     */
    static void callShowCountdown(LEDLampControlActivity activity, String data) {
        activity.showCountdown(data);
    }

    private void showCountdown(String data) {
        // Expects "<code>_<time>". The time format has no underscore, so the split yields the code
        // and then the time. Entries for other codes and "cancel" entries show nothing.
        String[] pair = data.split("_");
        if (pair.length > 1) {
            final String code = pair[0];
            if (code != null && code.equals(ledCode)) {
                if ("cancel".equals(pair[1])) {
                    return;
                }
                String time = pair[1];
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = new Date(System.currentTimeMillis());
                // The fixed-width, zero-padded format makes string order match time order, so only
                // times still in the future produce text: the remaining time followed by the on or
                // off word.
                if (format.format(now).compareToIgnoreCase(time) < 0) {
                    final String switchStatus = switchOn ? "开启" : "关闭";
                    countdownText.setText(ZigbeeUtils.getRestTimeFromNow(time) + "后 " + switchStatus);
                }
            }
        }
    }

    static void callRefreshBrightness(LEDLampControlActivity activity) {
        activity.refreshBrightness();
    }

    private void refreshBrightness() {
        // For example, a stored "045" parses to 45, which gives isLit true, fraction 0.45, the
        // middle image (31 to 60) and the bar at 45. A non-numeric value makes parseInt throw.
        int value = Integer.parseInt(ZigbeeUtils.getContentValue(content, DEFAULT_MODE));
        isLit = value > 0;
        brightnessFraction = value / 100f;
        if (value > 60) {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img3);
        } else if (value > 30) {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img2);
        } else {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img1);
        }
        brightnessBar.setProgress(value);
        // The shown level is now settled, so any pending slider value is dropped.
        pendingProgress = -1;
    }

    @Click(R.id.left_icon)
    public void onBackClick() {
        finish();
    }

    @SeekBarProgressChange(R.id.sb_device_seekBar)
    public void onBrightnessProgress(SeekBar seekBar, int progress) {
        // Uses the same thresholds as refreshBrightness, so the image follows the bar while it is
        // dragged.
        if (progress > 60) {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img3);
        } else if (progress > 30) {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img2);
        } else {
            deviceImage.setBackgroundResource(R.drawable.ic_zgb_led_img1);
        }
        ToastUtil.show(this, "亮度为:" + progress + "%");
    }

    @org.androidannotations.annotations.SeekBarTouchStop(R.id.sb_device_seekBar)
    public void onBrightnessStopped(SeekBar seekBar) {
        pendingProgress = seekBar.getProgress();
        brightnessFraction = pendingProgress / 100f;
        ToastUtil.show(this, "亮度为:" + pendingProgress + "%");
        String value = "";
        // Pads to three digits: 100 stays "100", 45 becomes "045" and 7 becomes "007".
        if (pendingProgress == 100) {
            value = "100";
        } else if (pendingProgress > 9) {
            value = "0" + pendingProgress;
        } else if (pendingProgress >= 0) {
            value = "00" + pendingProgress;
        }
        pendingContent = DeviceDataUtils.copyWithAttrValue(content, DEFAULT_MODE, value);
        // While the loading dialog shows, onBusinessMessageIn ignores pushes.
        LoadingDialog.show(LEDLampControlActivity.this);
        sendLedCommandAsync(deviceId, pendingContent.value, pendingContent);
    }

    @Click(R.id.btn_home_shutdown)
    public void onSetBrightnessClick() {
        // Toggles between full and off: an unlit lamp gets "100" and a lit one gets "000".
        String value = !isLit ? "100" : "000";
        pendingContent = DeviceDataUtils.copyWithAttrValue(content, DEFAULT_MODE, value);
        LoadingDialog.show(LEDLampControlActivity.this);
        sendLedCommand(deviceId, pendingContent.value, pendingContent);
    }

    @Click(R.id.btn_home_timing)
    public void onTimingClick() {
        // Opens the timing screen for this lamp's code with request code 0.
        ZigbeeDeviceTimingSettingActivity_.createBuilder(this)
                .subId(ledCode)
                .deviceId(deviceId)
                .startForResult(0);
    }

    @Click(R.id.ib_device_setting)
    public void showRenameDialog() {
        renameDialog = DeviceDataUtils.createRenameDialog(this, content, deviceId, titleText);
        renameDialog.show();
    }

    @Background
    void queryStatus() {
        // Each timing attribute sets switchOn from its own name before its countdown is shown, so
        // the on/off word matches that entry.
        restClient.attrs(deviceId, new ZigbeeDeviceTimingSettingActivity.QueryTimingCallback(this, timings -> {
            for (AttrBean bean : timings) {
                switchOn = "timingOn".equals(bean.name);
                showCountdown(bean.value);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The text is reset to the default first, so an expired or cancelled timing leaves nothing
        // stale.
        countdownText.setText(R.string.zgb_timing_txt);
        LoadingDialog.show(this);
        queryStatus();
    }

    @AfterViews
    public void initViews() {
        titleText.setText(deviceName);
        // ledCode must be set here before any countdown entry can be matched.
        ledCode = ZigbeeUtils.getContentValue(content, 0);
        refreshBrightness();
        ToastUtil.show(this, "亮度为:" + Integer.parseInt(ZigbeeUtils.getContentValue(content, DEFAULT_MODE)) + "%");
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean data) {
        super.onBusinessMessageIn(data);
        // Pushes are dropped while a command is in flight, and only the first status is
        // considered.
        if (LoadingDialog.isShowing()) {
            return;
        }
        if (data.statuses.isEmpty() || data.statuses.get(0) == null) {
            return;
        }
        BizPushConcreteBean.BizPushConcreteContent newContent = data.statuses.get(0);
        // Only statuses with this fixed name are handled, and isSameContent must match each one to
        // this lamp's content.
        if ("00000014".equals(newContent.name)) {
            boolean codeOk = ZigbeeUtils.isSameContent(newContent, content);
            if (codeOk) {
                // While a slider value is pending, pushes with other levels are ignored so the bar
                // does not jump back. For example, with 45 pending a push of 30 is ignored, but a
                // push of 45 is applied and refreshBrightness then clears the pending value.
                if (pendingProgress != -1 && pendingProgress != Integer.parseInt(ZigbeeUtils.getContentValue(newContent, DEFAULT_MODE))) {
                    return;
                }
                content.value = newContent.value;
                refreshBrightness();
            }
        }
    }

    @Background
    public void sendLedCommandAsync(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        // onBrightnessStopped uses this method and the on/off button uses sendLedCommand; both
        // make the same request.
        restClient.op("setLED", value, deviceId, DeviceDataUtils.commandCallback(this, content, newState, this::refreshBrightness, true));
    }

    @Background
    public void sendLedCommand(String deviceId, String value, BizPushConcreteBean.BizPushConcreteContent newState) {
        restClient.op("setLED", value, deviceId, DeviceDataUtils.commandCallback(this, content, newState, this::refreshBrightness, true));
    }
}
