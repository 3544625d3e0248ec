/*
 * Lets the user tie an air-quality sensor to at most five ZigBee devices and turn that linkage on
 * or off. initViews sets up the switches and grid, then loadSavedDevices builds the candidate list
 * from shared preferences and, when any exist, asks the server in the background for the saved
 * scene. The scene string comes back through the SensorLinkagePage methods, which mark devices
 * checked and sync the switches. On confirm, the checked devices become a scene command sent as
 * setSceneMode, or the saved scene is sent as delSceneMode, with sends queued on the "op" serial.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.util.DeviceDataUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.common.utils.ToastUtil;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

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

@EActivity(R.layout.activity_zgb_air_quality_sensor_linkage)
public class AirQualitySensorLinkageActivity extends Activity implements SensorLinkagePage {
    private static final String LOG_TAG = "AirLinkageActivity";

    @ViewById
    TextView titleView;

    @ViewById(R.id.ib_warn_switch)
    SwitchButton warnSwitch;
    @ViewById(R.id.ib_device_switch)
    SwitchButton deviceSwitch;

    @ViewById(R.id.linearlayout_device_switch)
    LinearLayout deviceSwitchLayout;
    @ViewById(R.id.gridview_device)
    GridView deviceGrid;
    @ViewById(R.id.txt_no_device)
    TextView noDeviceView;

    @Extra
    String deviceName;
    @Extra
    String deviceId;
    String sceneName;

    /**
     * warnOn mirrors the alarm switch and decides what confirm does; deviceOn becomes true only
     * once a saved scene has been read, enabling the delete path; deviceSwitchOn mirrors the
     * second switch; switchChanged records that it was toggled.
     */
    boolean warnOn = false;
    boolean deviceOn = false;
    boolean deviceSwitchOn = false;
    boolean switchChanged = false;

    @Extra("content")
    BizPushConcreteBean.BizPushConcreteContent content;

    @Bean
    BizRestClient attrsClient;

    @Bean
    UserDeviceManager userDeviceManager;

    String zigbeeId;

    String sceneCommand;
    /**
     * Last scene read from the server; confirm compares the newly built command with it to skip
     * sending an unchanged scene.
     */
    String savedScene;
    String sceneKey;
    SharedPreferences devicesPrefs;
    SceneDeviceAdapter deviceAdapter = new SceneDeviceAdapter(this);
    List<ZigbeeDevice> zigbeeDevices;

    /**
     * Example: with deviceId "GW1", key "GW1_Z5-abc" splits into "Z5-abc", then type "Z5" and id
     * "abc", and the stored string becomes the device value. Keys with another prefix are skipped,
     * other types are ignored, and a middle part without '-' is logged. Values are cast to String,
     * so a non-string entry under a matching key throws ClassCastException.
     */
    private void loadSavedDevices() {
        SharedPreferences prefs = this.getSharedPreferences("zigbee_pref", MODE_PRIVATE);
        Map<String, ?> devices = prefs.getAll();
        for (String key : devices.keySet()) {
            //所有属于这个网关的设备信息
            if (key.startsWith(deviceId + "_") && key.split("_").length >= 2) {
                String deviceMode = key.split("_")[1];
                String[] parts = deviceMode.split("-");
                if (parts.length > 1) {
                    String deviceType = parts[0];
                    // This local id shadows the field only inside this block; the prefix test
                    // above and the online-status update below use the deviceId field.
                    String deviceId = parts[1];
                    if ("Z5".equals(deviceType)) {//只保留指定的ZigBee设备
                        String value = (String) devices.get(key);
                        ZigbeeDevice device = new ZigbeeDevice();
                        device.id = deviceId;
                        device.value = value;
                        zigbeeDevices.add(device);
                    }
                } else {
                    com.orhanobut.logger.Logger.d("zigbee_pref 文件中存在脏数据:key不是xx-xx形式!");
                }

            }
        }
        //设置连接状态
        DeviceDataUtils.updateOnlineStatus(deviceId, userDeviceManager, zigbeeDevices);
        // With no candidates the scene is never requested, so both switches keep their initial off
        // state.
        if (zigbeeDevices.size() > 0) {
            LoadingDialog.show(this);
            requestSceneAttrs();
            this.noDeviceView.setVisibility(View.GONE);
        } else {
            this.noDeviceView.setVisibility(View.VISIBLE);
        }
    }

    @Click({R.id.left_icon})
    public void onBackClicked() {
        finish();
    }

    @Click({R.id.button_ok})
    public void onConfirmClicked() {
        // Checks run in order: none checked, then more than five; either stops with a toast and
        // leaves the screen open.
        if (warnOn) {
            int checkedDeviceCount = countCheckedDevices();
            if (checkedDeviceCount == 0) {
                ToastUtil.show(this, "至少选择一台设备！");
                return;
            }
            if (checkedDeviceCount > 5) {
                ToastUtil.show(this, "最多可联动5台设备！");
                return;
            }
            sceneCommand = buildSceneCommand("1");
            // An unchanged scene skips the request and closes at once; a changed one shows the
            // loading dialog and returns without finishing.
            if (!sceneCommand.equals(this.savedScene)) {
                LoadingDialog.show(this);
                sendSceneCommand("setSceneMode", deviceId, sceneCommand);
                return;
            }
            finish();
        } else if (deviceOn) {
            LoadingDialog.show(this);
            sendSceneCommand("delSceneMode", deviceId, this.savedScene);
        } else {
            finish();
        }
    }

    //显示内容初始化
    @AfterViews
    public void initViews() {
        titleView.setText("设备联动");
        // zigbeeId, the sensor's own id from content, becomes the first part of every scene, while
        // deviceId from the Intent addresses the requests.
        zigbeeId = ZigbeeUtils.getContentValue(content, 0);
        devicesPrefs = this.getSharedPreferences("zigbee_devices_pref", MODE_PRIVATE);
        zigbeeDevices = new ArrayList<>();
        deviceAdapter = new SceneDeviceAdapter(this);
        deviceGrid.setAdapter(deviceAdapter);

        // Set before the listeners are attached, so these initial settings cannot reach them.
        warnSwitch.setChecked4UI(false);
        deviceSwitch.setChecked4UI(false);

        warnSwitch.setOnCheckedChangeListener(new WarnSwitchListener(this));
        deviceSwitch.setOnCheckedChangeListener(new DeviceSwitchListener(this));

        loadSavedDevices();
    }


    /**
     * Shares the "op" serial, so repeated confirms send one after another rather than at the same
     * time.
     */
    @Background(serial = "op")
    public void sendSceneCommand(String opType, String deviceId, String command) {
        attrsClient.op(opType, command, deviceId, new OperateResultCallback(this, opType));
    }

    @Background
    void requestSceneAttrs() {
        attrsClient.attrs(deviceId, new SceneAttrsCallback<>(this, zigbeeId));
    }

    //生成的命令的格式为  zigbee+id_status_0_24#device+id_status:device+id_status
    private String buildSceneCommand(String sceneStatus) {
        StringBuilder sceneBuilder = new StringBuilder();
        sceneBuilder.append(zigbeeId + "_" + sceneStatus + "_0_24#");
        int count = 0;
        for (int i = 0; i < zigbeeDevices.size(); i++) {
            if (zigbeeDevices.get(i).checked) {
                if (count == 0) {
                    sceneBuilder.append(zigbeeDevices.get(i).id + "_" + sceneStatus);
                } else {
                    sceneBuilder.append(":" + zigbeeDevices.get(i).id + "_" + sceneStatus);
                }
                count++;

            }
        }
        return sceneBuilder.toString();
    }

    //统计checked的device数量
    private int countCheckedDevices() {
        int count = 0;
        for (int i = 0; i < zigbeeDevices.size(); i++) {
            if (zigbeeDevices.get(i).checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Every entry with a matching id is updated: status "1" checks it and any other value unchecks
     * it. Ids from the scene that are not in the list change nothing.
     */
    private void updateDeviceChecked(List<ZigbeeDevice> devices, String id, String status) {
        for (int i = 0; i < devices.size(); i++) {
            ZigbeeDevice device = devices.get(i);
            if (device.id.equals(id)) {
                device.checked = "1".equals(status);
                devices.set(i, device);
            }
        }
    }

    /**
     * Example: "S1_1_0_24#A_1:B_0" checks A and unchecks B. A scene with no '#' still sets both
     * flags and savedScene but changes no device, and parts without '_' are skipped.
     */
    final void applySavedScene(String scene) {
        deviceOn = true;
        warnOn = true;
        this.savedScene = scene;
        String[] sceneParts = scene.split("#");
        if (sceneParts.length > 1) {
            String[] statusParts = sceneParts[1].split(":");
            for (String status : statusParts) {//zigbee_1
                String[] statusValue = status.split("_");
                if (statusValue.length > 1) {
                    String deviceId = statusValue[0];
                    String deviceStatus = statusValue[1];
                    updateDeviceChecked(zigbeeDevices, deviceId, deviceStatus);
                }
            }
        }
    }

    /**
     * The device row is shown only while the alarm switch is on.
     */
    final void refreshWarnSwitch() {
        warnSwitch.setChecked4UI(warnOn);
        deviceSwitchLayout.setVisibility(warnOn ? View.VISIBLE : View.GONE);
    }

    final void refreshDeviceSwitch() {
        deviceSwitch.setChecked4UI(deviceSwitchOn);
    }

    @Override
    public void warnSwitched(boolean on) {
        warnOn = on;
        refreshWarnSwitch();
    }

    @Override
    public void deviceSwitched(boolean on) {
        // Records the toggle and repaints the switch; confirm builds its command from warnOn and
        // the checked devices.
        deviceSwitchOn = on;
        switchChanged = true;
        refreshDeviceSwitch();
    }

    @Override
    public void linkageRead(String scene) {
        // A null scene leaves the flags as they were, while a saved scene turns both switches on;
        // the adapter refresh repaints the checked marks set by applySavedScene.
        if (scene != null) {
            applySavedScene(scene);
            deviceSwitchOn = true;
        }
        refreshWarnSwitch();
        refreshDeviceSwitch();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void linkageUnread() {
        refreshWarnSwitch();
        deviceAdapter.notifyDataSetChanged();
    }
}
