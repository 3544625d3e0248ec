/*
 * Door sensor of type Z2 that reports state but cannot be controlled. Both isPowerOn and
 * isSecurityWarn read field 2 of the value string and are true only when it equals "1", so the on
 * state and the security warning always agree. Through ISecurity, callers can check the warning
 * without knowing the device type.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

/**
 * 门磁
 */
public class DoorZgb extends BaseZigbee implements ISecurity {

    public DoorZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "门磁";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_door;
    }

    @Override
    public boolean isControlAble() {
        return false;
    }

    @Override
    public boolean isPowerOn() {
        // For example, value "x_1_1" gives true, while "x_1_0" or a missing field gives false.
        return "1".equals(getValueByIndex(value, 2)) ? true : false;
    }

    @Override
    public String getType() {
        return "Z" + 2;
    }

    /**
     * 门窗是否打开
     */
    @Override
    public boolean isSecurityWarn() {
        return "1".equals(getValueByIndex(value, 2));
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z2_on).listIconOff(R.drawable.icon_item_z2_off).
                midIconOn(R.drawable.ic_scene_mid_z2_on).midIconOff(R.drawable.ic_scene_mid_z2_off).
                largeIconOn(R.drawable.ic_scene_status_z2_on).largeIconOff(R.drawable.ic_scene_status_z2_off);
    }
}
