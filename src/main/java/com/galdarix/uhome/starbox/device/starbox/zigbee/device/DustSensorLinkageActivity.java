/*
 * Lets the user link a dust sensor's warning to other devices. It collects the Z5 devices saved
 * for this sensor's id in "zigbee_pref", merges in the user's devices and, if any exist, reads the
 * current scene from the server. The server result comes back through linkageRead or
 * linkageUnread, and switch taps through warnSwitched or deviceSwitched; each updates the flags
 * and redraws. On save, the checked devices (one to five) are turned into a scene string. That
 * string is sent with setSceneMode when it differs from the server copy, an existing scene is
 * removed with delSceneMode when warning is off, and otherwise the page just closes.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;
import com.orhanobut.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备灰尘值的联动设置页面
 */
@EActivity(R.layout.activity_zgb_dust_sensor_linkage)
public class DustSensorLinkageActivity extends Activity implements SensorLinkagePage {

    private static final String LOG_TAG = "DustLinkageActivity";

    @ViewById(R.id.title)
    TextView titleText;

    @ViewById(R.id.ib_warn_switch)
    SwitchButton warnSwitch;

    @ViewById(R.id.ib_device_switch)
    SwitchButton deviceSwitch;

    @ViewById(R.id.linearlayout_device_switch)
    LinearLayout deviceSwitchLayout;

    @ViewById(R.id.gridview_device)
    GridView deviceGrid;

    @ViewById(R.id.txt_no_device)
    TextView noDeviceText;

    @Extra
    String deviceName;

    @Extra
    String deviceId;

    String sceneName;

    @Bean
    BizRestClient restClient;

    @Bean
    UserDeviceManager deviceManager;

    // 预警模式的前缀
    String sceneBase;

    // 如果有预警模式，则存入到这里
    String sceneModeKey;

    // 服务器上原始的预警模式
    String originalSceneKey;

    String sceneMode;

    /**
     * Decides which branch onSaveClick takes and whether the device-switch row is visible.
     */
    boolean warnEnabled = false;

    /**
     * Set only by parseScene: the server already holds a scene, so switching the warning off must
     * delete it.
     */
    boolean hasScene = false;

    boolean deviceEnabled = false;

    boolean changed = false;

    @Extra("content")
    BizPushConcreteContent content;

    /* 设备列表 */
    List<ZigbeeDevice> devices;

    /* 设备列表适配器 */
    DeviceAdapter deviceAdapter = new DeviceAdapter(this);

    SharedPreferences devicePrefs;

    /**
     * 根据选中状态和设备个数，组装联动模式
     */
    private String buildSceneKey(String optType) {
        // Example: sceneBase "AB" with 0A1B and 0C2D checked and optType "1" gives
        // "AB_1_0_24#0A1B_1:0C2D_1"; with nothing checked it gives "AB_1_0_24#".
        StringBuilder builder = new StringBuilder();
        builder.append(sceneBase + "_" + optType + "_0_24#");
        int count = 0;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).checked) {
                // The ':' separator goes only before the second and later checked entries.
                if (count == 0) {
                    builder.append(devices.get(i).id + "_"
                            + optType);
                } else {
                    builder.append(":" + devices.get(i).id + "_"
                            + optType);
                }
                count++;
            }
        }
        return builder.toString();
    }

    /**
     * 根据设备是否选中，设置对应的状态值
     *
     * @param devs  全部列表
     * @param devId 设置哪个设备
     * @param type  需要设定的值
     */
    private void updateDeviceState(List<ZigbeeDevice> devs, String devId, String type) {
        for (int i = 0; i < devs.size(); i++) {
            ZigbeeDevice dev = devs.get(i);
            // Every entry with that id is set; type "1" checks it, any other type unchecks it, and
            // unknown ids change nothing.
            if (dev.id.equals(devId)) {
                dev.checked = "1".equals(type); // 1为选中
                devs.set(i, dev);
            }
        }
    }

    /**
     * 从场景模式中提取选中情况
     */
    final void parseScene(String scene) {
        // Both flags are set even when the string has no '#' device part.
        hasScene = true;
        warnEnabled = true;
        originalSceneKey = scene;
        // Example: "AB_1_0_24#0A1B_1:0C2D_0" leaves part "0A1B_1:0C2D_0", so 0A1B is checked and
        // 0C2D unchecked; entries without '_' are skipped.
        String[] parts = scene.split("#");
        if (parts.length > 1) {
            String ctrlPart = parts[1];
            String[] datas = ctrlPart.split(":");
            for (int ix = 0; ix < datas.length; ix++) {
                String[] states = datas[ix].split("_");
                if (states.length > 1) {
                    String id = states[0];
                    String type = states[1];
                    updateDeviceState(devices, id, type);
                }
            }
        }
    }

    /**
     * 从配置文件中获取灰尘传感器的设备
     */
    private void loadDevices() {
        // Keys look like "ID_Z5-0A1B", where ID is deviceId. split("_")[1] gives
        // "Z5-0A1B", so the class is Z5 and the address is 0A1B. Any further '_' fields are
        // ignored.
        SharedPreferences share = getSharedPreferences("zigbee_pref", Context.MODE_PRIVATE);
        Map<String, ?> entries = share.getAll();
        for (String key : entries.keySet()) {
            // Only keys belonging to this sensor's id are considered.
            if (key.startsWith(deviceId + "_") && key.split("_").length >= 2) {
                String temp = key.split("_")[1];
                if (temp.split("-").length >= 2) {
                    String[] arr = temp.split("-");
                    String deviceClass = arr[0];
                    String deviceAddress = arr[1];
                    if ("Z5".equals(deviceClass)) {
                        // The stored preference value must be a String, or this cast throws.
                        String deviceValue = (String) entries.get(key);
                        ZigbeeDevice zd = new ZigbeeDevice();
                        zd.id = deviceAddress;
                        zd.value = deviceValue;
                        devices.add(zd);
                    }
                } else {
                    Logger.d("zigbee_pref 文件中存在脏数据:key不是xx-xx形式!", new Object[0]);
                }
            }
        }
        DeviceDataUtils.mergeUserDevices(deviceId, deviceManager, devices);
        // With no devices the server is not asked, so the switches stay off and only the
        // empty-list text shows.
        if (devices.size() > 0) {
            // 弹出加载框
            LoadingDialog.show(DustSensorLinkageActivity.this);
            fetchAttrs();
            noDeviceText.setVisibility(View.GONE);
        }
        else {
            noDeviceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置预警开关
     */
    final void refreshWarnSwitch() {
        // The device list row is hidden whenever warning is off.
        warnSwitch.setChecked4UI(warnEnabled);
        deviceSwitchLayout.setVisibility(warnEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置设备联动开关
     */
    final void refreshDeviceSwitch() {
        deviceSwitch.setChecked4UI(deviceEnabled);
    }

    /**
     * 计算现在选择的设备个数
     */
    private int countSelected() {
        // Counts the checked devices; onSaveClick uses it to enforce the range one to five.
        int i = 0, j = 0;
        for (i = 0; i < devices.size(); i++) {
            if (devices.get(i).checked) {
                j++;
            }
        }
        return j;
    }

    @Click(R.id.left_icon)
    public void onBackClick()
    {
        finish();
    }

    /**
     * 点击开始设置状态后，发送修改请求
     *
     * @param action op-操作类型 ，deviceId-设备的id ,content-操作内容
     */
    @Background(serial = "op")
    public void sendOperation(String action, String deviceId, String content)
    {
        // Both arguments shadow the fields; the reply and action name go to OperateResultCallback.
        restClient.op(action, content, deviceId, new OperateResultCallback(this, action));
    }

    @Click(R.id.button_ok)
    public void onSaveClick() {
        if (warnEnabled) {
            int checkCount = countSelected();
            // For example, 0 or 6 checked devices only show a message and nothing is sent.
            if (checkCount == 0) {
                ToastUtil.show(DustSensorLinkageActivity.this, "至少选择一台设备！");
            } else if (checkCount > 5) {
                ToastUtil.show(DustSensorLinkageActivity.this, "最多可联动5台设备！");
            } else {
                sceneModeKey = buildSceneKey("1");
                // originalSceneKey is null when no scene was read, so the comparison fails and the
                // new scene is sent.
                if (!sceneModeKey.equals(originalSceneKey)) {
                    // 弹出加载框
                    LoadingDialog.show(DustSensorLinkageActivity.this);
                    sendOperation("setSceneMode", deviceId, sceneModeKey);
                } else {
                    finish();
                }
            }
        } else {
            if (hasScene) {
                // 弹出加载框
                LoadingDialog.show(DustSensorLinkageActivity.this);
                // Deletion sends the scene string exactly as it was read from the server.
                sendOperation("delSceneMode", deviceId, originalSceneKey);
            } else {
                finish();
            }
        }
    }

    @Background
    void fetchAttrs() {
        // The result arrives in SceneAttrsCallback.
        restClient.attrs(deviceId, new SceneAttrsCallback<>(DustSensorLinkageActivity.this, sceneBase));
    }

    @AfterViews
    public void init() {
        titleText.setText("设备联动");
        // Must be set before loadDevices calls fetchAttrs, which hands sceneBase to the callback;
        // content must be non-null.
        sceneBase = ZigbeeUtils.getContentValue(content, 0);
        devicePrefs = getSharedPreferences("zigbee_devices_pref", Context.MODE_PRIVATE);
        // The list must exist before loadDevices fills it and before parseScene marks entries.
        devices = new ArrayList<ZigbeeDevice>();
        deviceAdapter = new DeviceAdapter(this);
        deviceGrid.setAdapter(deviceAdapter);
        // Both switches start off until a scene read turns them on.
        warnSwitch.setChecked4UI(false);
        deviceSwitch.setChecked4UI(false);
        warnSwitch.setOnCheckedChangeListener(new WarnSwitchListener(this));
        deviceSwitch.setOnCheckedChangeListener(new DeviceSwitchListener(this));
        loadDevices();
    }


    @Override
    public void warnSwitched(boolean on) {
        // Only updates local state; nothing reaches the server until save.
        warnEnabled = on;
        refreshWarnSwitch();
    }

    @Override
    public void deviceSwitched(boolean on) {
        deviceEnabled = on;
        changed = true;
        refreshDeviceSwitch();
    }

    @Override
    public void linkageRead(String scene) {
        // A null scene means no linkage, so the flags keep their previous values.
        if (scene != null) {
            parseScene(scene);
            deviceEnabled = true;
        }
        refreshWarnSwitch();
        refreshDeviceSwitch();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void linkageUnread() {
        // Redraws the warning switch and list without changing any flags.
        refreshWarnSwitch();
        deviceAdapter.notifyDataSetChanged();
    }
}
