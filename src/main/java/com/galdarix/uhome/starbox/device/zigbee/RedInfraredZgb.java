/*
 * Infrared presence sensor of type Z1 that cannot be controlled and always reports power off. Its
 * presence state is exposed only through isSecurityWarn, which is true when field 2 of the value
 * string is "1". The scene labels show presence versus no presence, using the same Z1 icons as the
 * base defaults.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class RedInfraredZgb  extends BaseZigbee implements ISecurity{

    public RedInfraredZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "红外人感";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_infrared;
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
        return "Z" + 1;
    }

    @Override
    public boolean isSecurityWarn() {
        // For example, "x_1_1" gives true, while "x_1_0" or a missing field gives false.
        return "1".equals(getValueByIndex(value, 2)) ? true : false;
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("感应有人").statusOff("无人").
                listIconOn(R.drawable.icon_item_z1_on).listIconOff(R.drawable.icon_item_z1_off).
                midIconOn(R.drawable.ic_scene_mid_z1_on).midIconOff(R.drawable.ic_scene_mid_z1_off).
                largeIconOn(R.drawable.ic_scene_status_z1_on).largeIconOff(R.drawable.ic_scene_status_z1_off);
    }
}
