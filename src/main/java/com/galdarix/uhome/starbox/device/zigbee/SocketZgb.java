/*
 * Controllable socket of type Z5 with open/close scene labels and Z5 icons. It treats field 2 of
 * the value string as on when it is "1" or "01", so both the one-character and two-character forms
 * count as on.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class SocketZgb extends BaseZigbee {

    public SocketZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "插座";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_socket;
    }

    @Override
    public boolean isControlAble() {
        return true;
    }

    @Override
    public boolean isPowerOn() {
        String valueStr = getValueByIndex(value, 2);
        // Any other text, including "" for a missing field, reads as off.
        if ("1".equals(valueStr) || "01".equals(valueStr)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getType() {
        return "Z" + 5;
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z5_on).listIconOff(R.drawable.icon_item_z5_off).
                midIconOn(R.drawable.ic_scene_mid_z5_on).midIconOff(R.drawable.ic_scene_mid_z5_off).
                largeIconOn(R.drawable.ic_scene_status_z5_on).largeIconOff(R.drawable.ic_scene_status_z5_off);
    }
}
