/*
 * Controllable LED device of type Z4 whose state is field 2 of the value string. isPowerOn treats
 * every field value except "0" as on. getLedValue parses the same field as hexadecimal.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class LedZgb extends BaseZigbee {

    public LedZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "LED灯";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_led;
    }

    @Override
    public boolean isControlAble() {
        return true;
    }

    @Override
    public boolean isPowerOn() {
        // Only the exact text "0" means off; "00" or a missing field ("") counts as on.
        if(!"0".equals(getValueByIndex(value, 2))){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String getType() {
        return "Z" + 4;
    }

    public int getLedValue(){
        String val = getValueByIndex(value, 2);
        // The field is parsed as hexadecimal, so "FF" yields 255; "" throws NumberFormatException.
        return Integer.parseInt(val, 16);
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z4_on).listIconOff(R.drawable.icon_item_z4_off).
                midIconOn(R.drawable.ic_scene_mid_z4_on).midIconOff(R.drawable.ic_scene_mid_z4_off).
                largeIconOn(R.drawable.ic_scene_status_z4_on).largeIconOff(R.drawable.ic_scene_status_z4_off);
    }
}
