/*
 * Curtain device of type Z6 that can be controlled. Its state comes from field 2 of the value
 * string. getCurtainStatus returns that field unchanged, while isPowerOn reduces it to on only
 * when it is exactly "1". The class also holds open, close and stop codes as strings and overrides
 * the scene labels and icons.
 */
package com.galdarix.uhome.starbox.device.zigbee;

import android.content.Context;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.interactive.bean.SceneDeviceBean;

public class CurtainZgb extends BaseZigbee {
    public static final String SWITCH_OPEN = "0100";
    public static final String SWITCH_CLOSE = "0000";
    public static final String SWITCH_STOP = "0255";

    public static final String MSG_SWITCH_OPEN="64";
    public static final String MSG_SWITCH_CLOSE="00";
    public static final String MSG_SWITCH_STOP="FF";

    public CurtainZgb(Context context, String id, String value) {
        super(context, id, value);
    }

    @Override
    public String getDefaultName() {
        return "窗帘";
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_switch_curtain;
    }

    @Override
    public boolean isControlAble() {
        return true;
    }

    @Override
    public boolean isPowerOn() {
        // Any other field value, including "" when field 2 is missing, counts as off.
        if("1".equals(getValueByIndex(value, 2))){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public String getType() {
        return "Z" + 6;
    }

    /**
     * Unlike isPowerOn, returns field 2 unchanged, so callers can tell apart states other than
     * "1".
     */
    public String getCurtainStatus(){
        return getValueByIndex(value, 2);
    }

    @Override
    protected void initSceneDeviceBean() {
        sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.name(getName()).statusOn("打开").statusOff("关闭").
                listIconOn(R.drawable.icon_item_z6_on).listIconOff(R.drawable.icon_item_z6_off).
                midIconOn(R.drawable.ic_scene_mid_z6_on).midIconOff(R.drawable.ic_scene_mid_z6_off)
                .largeIconOn(R.drawable.ic_scene_status_z6_on).largeIconOff(R.drawable.ic_scene_status_z6_off);
    }
}
