/*
 * Controllable light switch of type Z3. It is on only when field 2 of the value string is exactly
 * "1"; other values, including a missing field, read as off. The scene bean uses open/close labels
 * with Z3 icons.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class LightZgb extends BaseZigbee {

    public LightZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "灯开关";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_onoff;
    }

    @Override
    public boolean isControlAble() {
        return true;
    }

    @Override
    public boolean isPowerOn() {
        // The match is strict, so "01" reads as off here, whereas SocketZgb accepts it as on.
        if("1".equals(getValueByIndex(value, 2))){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String getType() {
        return "Z" + 3;
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z3_on).listIconOff(R.drawable.icon_item_z3_off).
                midIconOn(R.drawable.ic_scene_mid_z3_on).midIconOff(R.drawable.ic_scene_mid_z3_off).
                largeIconOn(R.drawable.ic_scene_status_z3_on).largeIconOff(R.drawable.ic_scene_status_z3_off);
    }
}
