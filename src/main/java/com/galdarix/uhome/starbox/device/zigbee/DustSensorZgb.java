/*
 * PM2.5 sensor of type Z8 that reports readings but cannot be controlled and always reads as
 * powered off. getPmValue parses field 2 of the value as hexadecimal. The scene labels treat
 * readings above 50 as the on state.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

/**
 * PM2.5检测
 */
public class DustSensorZgb extends BaseZigbee {

    public DustSensorZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "粉尘传感器";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_pm;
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
        return "Z" + 8;
    }

    /**
     * PM2.5浓度(十六进制解析)
     */
    public int getPmValue(){
        String val = getValueByIndex(value, 2);
        // The field is parsed as hexadecimal, so "32" yields 50; an empty or non-hex field makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(val, 16);
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("PM2.5>50").statusOff("PM2.5正常").
                listIconOn(R.drawable.icon_item_z8_on).listIconOff(R.drawable.icon_item_z8_off).
                midIconOn(R.drawable.ic_scene_mid_z8_on).midIconOff(R.drawable.ic_scene_mid_z8_off)
                .largeIconOn(R.drawable.ic_scene_status_z8_on).largeIconOff(R.drawable.ic_scene_status_z8_off);
    }
}
