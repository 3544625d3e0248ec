/*
 * Represents a CO₂ sensor device of type Z7, which BaseZigbeeFactory builds from an id and a value
 * string. The base constructor parses the shared fields, and this class supplies a fixed name,
 * icon and type. It reports itself as neither controllable nor powered on. It reads the
 * concentration from field 2 of the value.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class AirQualitySensorZgb extends BaseZigbee{

    public AirQualitySensorZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "CO₂检测";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_co2;
    }

    @Override
    public boolean isControlAble() {
        return false;
    }

    @Override
    public boolean isPowerOn() {
        return false;
    }

    @Override
    public String getType() {
        return "Z" + 7;
    }

    /**
     * 二氧化碳浓度(十六进制解析)
     */
    public int getCo2Value() {
        // Reads field 2 of the underscore-separated value, so "x_1_4B0" gives "4B0".
        String val = getValueByIndex(value, 2);
        // The field is parsed as hexadecimal, so "4B0" yields 1200; a missing field gives "" and
        // parseInt throws NumberFormatException.
        return Integer.parseInt(val, 16);
    }

    @Override
    protected void initSceneDeviceBean() {
        // Replaces the base open/close labels with a CO₂-above-1200 on state and a normal off
        // state, using Z7 icons.
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("CO2>1200").statusOff("CO2正常").
                listIconOn(R.drawable.icon_item_z7_on).listIconOff(R.drawable.icon_item_z7_off).
                midIconOn(R.drawable.ic_scene_mid_z7_on).midIconOff(R.drawable.ic_scene_mid_z7_off).
                largeIconOn(R.drawable.ic_scene_status_z7_on).largeIconOff(R.drawable.ic_scene_status_z7_off);
    }
}
