/*
 * Shows a dust sensor's PM2.5 reading. After views are bound it sets the title, takes the device
 * type from field 0 of the content and renders field 2, read as hex, as a decimal value with a
 * rank label, image and colour. Each onResume shows a loading dialog and asks the server for the
 * device's attributes on a background thread. The callback writes the reading back into
 * content.value, re-renders it and shows whether a linkage is on. Pushed messages named "00000018"
 * for the same content update content.value the same way. The status text opens a rename dialog,
 * and three other views open the linkage page.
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
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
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

/**
 * 空气灰尘灰尘控制页面
 */
@EActivity(R.layout.activity_zgb_dust_sensor_control)
public class DustSensorControlActivity extends StarboxLibBaseActivity {

    private static final String LOG_TAG = "DustControlActivity";

    @ViewById(R.id.title)
    TextView titleText;

    @ViewById(R.id.iv_device_img)
    ImageView deviceImage;

    @ViewById(R.id.txt_switch_status)
    TextView switchStatusText;

    @ViewById(R.id.txt_dust_sensor_value)
    TextView dustValueText;

    @ViewById(R.id.txt_dust_sensor_rank)
    TextView dustRankText;

    /**
     * Set in init from content field 0; it must be set before onResume's fetchAttrs, because
     * ControlAttrsCallback reads it in its constructor.
     */
    String deviceType;

    @Bean
    BizRestClient restClient;

    @Extra
    String deviceName;

    @Extra
    String deviceId;

    @Extra("content")
    BizPushConcreteContent content;

    private final int mode = 1;
    private int pmValue;// 传递的值
    private String rankLabel; // 污染等级

    boolean enabled;

    /*
     * 刷新值
     */
    private void refreshValue()
    {
        // Requires content to be non-null; only value may be missing.
        if (content.value != null)
        {
            String temp = ZigbeeUtils.getContentValue(content, 2);// PM25值

            // For example, "001A" parses to 26; a non-hex string throws NumberFormatException.
            pmValue = Integer.parseInt(temp, 16); // 先按16进制读取，再转换成10进制
            rankLabel = DeviceDataUtils.getPm25Rank(this, pmValue); // 污染程度标注字符

            // 为 图片、字体颜色 赋值
            if (getString(R.string.zgb_pm25_I).equals(rankLabel))
            {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_pm_img_i);
                dustValueText.setTextColor(getResources().getColor(R.color.zgb_text_color_PMI));
            }
            else if (getString(R.string.zgb_pm25_II).equals(rankLabel))
            {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_pm_img_ii);
                dustValueText.setTextColor(getResources().getColor(R.color.zgb_text_color_PMII));
            }
            else if (getString(R.string.zgb_pm25_III2).equals(rankLabel))
            {
                deviceImage.setBackgroundResource(R.drawable.ic_zgb_pm_img_iii);
                dustValueText.setTextColor(getResources().getColor(R.color.zgb_text_color_PMIII));
            }

            // Value and rank are always written, but if the label matches none of the three rank
            // strings, the image and colour keep whatever they showed before.
            dustValueText.setText("" + pmValue);
            dustRankText.setText(rankLabel);
        }
        else
        {
            // A missing value is only logged, leaving the previous display untouched.
            Log.d(LOG_TAG, "init: " + content.toString() + ",content.value不能为空！");
        }
    }

    /**
     * Holds the most recently created rename dialog; a new one is built on every click.
     */
    Dialog dialog;

    @Click(R.id.left_icon)
    public void onBackClick() {
        finish();
    }

    @Click(R.id.txt_switch_status)
    public void showDialog() {
        dialog = DeviceDataUtils.createRenameDialog(this, content, deviceId, titleText);
        dialog.show();
    }

    @AfterViews
    public void init() {
        // Runs once views are bound, during onCreate and therefore before the first onResume, so
        // deviceType is ready for the callback.
        titleText.setText(deviceName);
        deviceType = ZigbeeUtils.getContentValue(content, 0);
        refreshValue();
    }

    /**
     * 获取服务端当前灰尘值
     */
    @Background
    void fetchAttrs() {
        // Runs off the UI thread; the reply is delivered to ControlAttrsCallback, which updates
        // this activity.
        restClient.attrs(deviceId, new ControlAttrsCallback(this));
    }

    /**
     * 点击打开联动界面（包括主界面图标，和右箭头）
     */
    @Click({R.id.main_switch, R.id.iv_switch_next, R.id.ib_device_setting})
    public void openLinkage() {
        // Only deviceId and content are passed, so the linkage page has no device name.
        DustSensorLinkageActivity_.intent(this)
                .deviceId(deviceId).content(content)
                .startForResult(1);
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean message)
    {
        super.onBusinessMessageIn(message);
        // Only the first status is examined; an empty list or a null first entry is ignored.
        if (!message.statuses.isEmpty() && message.statuses.get(0) != null)
        {
            BizPushConcreteContent data = message.statuses.get(0);
            // Updates only for that message name and when ZigbeeUtils.isSameContent matches the
            // shown device; other pushes are dropped.
            if ("00000018".equals(data.name) && ZigbeeUtils.isSameContent(data, content))
            {
                // Mutates the shared content object, so a later openLinkage passes the updated
                // value.
                content.value = data.value;
                refreshValue();
            }
        }
    }

    @Override
    protected void onResume()
    {
        // Fetching on every resume also refreshes the reading and linkage status after returning
        // from the linkage page.
        super.onResume();
        // 弹出加载框
        LoadingDialog.show(this);
        // 请求数据
        fetchAttrs();
    }

    /**
     * The sensor's reading ("pmValue" of its status) and whether it has a linkage.
     */
    static final class ControlAttrsCallback extends DeviceDataUtils.SensorAttrsCallback {

        private final DustSensorControlActivity activity;

        ControlAttrsCallback(DustSensorControlActivity activity) {
            // Tells the shared sensor callback which device type and attribute name ("pmValue") to
            // pick from the server reply.
            super(activity, activity.deviceType, "pmValue");
            this.activity = activity;
        }

        @Override
        protected void shown(AttrBean reading, boolean linked) {
            // A missing reading leaves content.value and the display as they were, but the linkage
            // text is still updated.
            if (reading != null && reading.value != null) {
                activity.content.value = reading.value;
                activity.refreshValue();
            }
            activity.switchStatusText.setText(linked ? "已开启" : "未开启");
        }
    }
}
