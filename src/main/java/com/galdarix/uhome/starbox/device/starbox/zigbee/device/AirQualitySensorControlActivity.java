/*
 * Shows one ZigBee air-quality sensor: its title, a reading parsed from a hexadecimal value into a
 * number, a grade text with a matching image, and whether a linkage is set. The reading arrives
 * from three sources that all end in refreshAirLevel: the content passed at start, a pushed
 * business message, and a background attrs request made on every resume through
 * DeviceAttrsCallback. Tapping the status row, its arrow or the main switch opens the linkage
 * screen for a result, and the setting button shows a rename dialog.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Dialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zgb_air_quality_sensor_control)
public class AirQualitySensorControlActivity extends StarboxLibBaseActivity {

    private static final String LOG_TAG = "AirControlActivity";
    /**
     * Request code passed when starting the linkage screen.
     */
    private final int requestCode = 2;

    @ViewById
    TextView titleView;
    @ViewById(R.id.iv_device_img)
    ImageView deviceImage;
    @ViewById(R.id.txt_switch_status)
    TextView switchStatusView;
    @ViewById(R.id.txt_air_pm25_value)
    TextView pm25ValueView;
    @ViewById(R.id.txt_air_pm25_rank)
    TextView pm25RankView;

    /**
     * Taken from content in initViews, unlike deviceIdArg, which comes from the Intent extra;
     * DeviceAttrsCallback uses this one.
     */
    String deviceId;

    @Bean
    BizRestClient attrsClient;

    @Extra
    String deviceName;

    @Extra
    String deviceIdArg;

    @Extra("content")
    BizPushConcreteBean.BizPushConcreteContent content;

    private int airLevel;
    private String airLevelText;

    boolean loading;
    Dialog settingDialog;

    @Click({R.id.left_icon})
    public void onBackClicked() {
        finish();
    }


    @Click(R.id.ib_device_setting)
    public void showSettingDialog() {
        settingDialog = DeviceDataUtils.createRenameDialog(this, content, deviceIdArg, titleView);
        settingDialog.show();
    }

    @AfterViews
    public void initViews() {
        titleView.setText(deviceName);
        // Must be set before onResume's request, because DeviceAttrsCallback reads deviceId when
        // it is constructed; the lifecycle runs view setup in onCreate ahead of onResume.
        deviceId = ZigbeeUtils.getContentValue(content, 0);
        //显示内容初始化
        refreshAirLevel();
    }

    /**
     * Example: an index-2 value of "1A" parses as 26, shown as "26" with the grade text from
     * ZigbeeUtils. A value that is not hexadecimal throws NumberFormatException, which nothing
     * here catches. The image changes only when the grade text equals one of the three grade
     * strings; otherwise the previous image stays.
     */
    private void refreshAirLevel() {
        if (content.value != null) {
            String airLevelValue = ZigbeeUtils.getContentValue(content, 2);
            airLevel = Integer.parseInt(airLevelValue,16);
            airLevelText = ZigbeeUtils.getAirStatusString(this, airLevel);
            pm25ValueView.setText(airLevel + "");
            pm25RankView.setText(airLevelText);
            //图标
            if (getString(R.string.zgb_air_I).equals(airLevelText)) {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_air_i);
            } else if (getString(R.string.zgb_air_II).equals(airLevelText)) {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_air_ii);
            } else if (getString(R.string.zgb_air_III).equals(airLevelText)) {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_air_iii);
            }
        } else {
            // With no value nothing on screen changes; only a debug line is written.
            Log.d(LOG_TAG, "init: " + content.toString() + ",content.value不能为空！");
        }
    }

    @Background
    void requestDeviceAttrs() {
        // Runs off the calling thread; the views are updated later from DeviceAttrsCallback.
        attrsClient.attrs(deviceIdArg, new DeviceAttrsCallback(this));
    }

    @Click({R.id.txt_switch_status, R.id.iv_switch_next, R.id.main_switch})
    public void onLinkageClicked() {
        // The builder's deviceId sets the same "deviceId" extra as deviceIdArg, so the linkage
        // screen receives the Intent's id, not the one read from content.
        AirQualitySensorLinkageActivity_.intent(this).deviceId(deviceIdArg).content(content).startForResult(requestCode);
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bizMsg) {
        super.onBusinessMessageIn(bizMsg);
        // Only the first status is examined, and an empty list is skipped. The value is copied
        // only for that one fixed name and only when ZigbeeUtils reports the push as the same
        // content as this screen's; then the display refreshes.
        if (!bizMsg.statuses.isEmpty() && bizMsg.statuses.get(0) != null) {
            BizPushConcreteBean.BizPushConcreteContent pushContent = bizMsg.statuses.get(0);
            if ("00000017".equals(pushContent.name)
                    && ZigbeeUtils.isSameContent(pushContent, content)) {
                content.value = pushContent.value;
                refreshAirLevel();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the linkage screen, so the linkage
        // status is read again each time.
        LoadingDialog.show(this);
        requestDeviceAttrs();
    }

    /**
     * The sensor's reading ("airQuality" of its status) and whether it has a linkage.
     */
    static final class DeviceAttrsCallback extends DeviceDataUtils.SensorAttrsCallback {

        /**
         * Strong reference to the screen whose content and views the callback updates.
         */
        private final AirQualitySensorControlActivity activity;

        DeviceAttrsCallback(AirQualitySensorControlActivity activity) {
            super(activity, activity.deviceId, "airQuality");
            this.activity = activity;
        }

        @Override
        protected void shown(AttrBean reading, boolean linked) {
            // A null reading or value leaves the last display untouched; the linkage text is set
            // either way, picking one of two fixed labels.
            if (reading != null && reading.value != null) {
                activity.content.value = reading.value;
                activity.refreshAirLevel();
            }
            activity.switchStatusView.setText(linked ? "已开启" : "未开启");
        }
    }
}
