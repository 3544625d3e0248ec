/*
 * Contract between the home view and its presenter: setTypeId and init load the devices of a type,
 * and controlDevice sends an operation code with its data to a device picked by mac and subNo.
 */
package com.galdarix.uhome.starbox.main.presenter;

import com.galdarix.uhome.starbox.common.base.IBasePresenter;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;

public interface IHomePresenter extends IBasePresenter {


    /**
     * Operation codes passed as controlDevice's operation argument; codes 1 to 7 are named for air
     * conditioner commands and codes 8 to 11 for fan commands.
     */
    public static int OP_AC_POWER = 1;
    public static int OP_AC_SET_TEMPERATUER = 2;
    public static int OP_AC_SET_MODE = 3;
    public static int OP_AC_SET_WIND_SPEED = 4;
    public static int OP_AC_SET_WIND_DIR_LR = 5;
    public static int OP_AC_SET_WIND_DIR_UD = 6;
    public static int OP_AC_SET_SMART_SCENCE = 7;

    public static int OP_FANS_MODE_ALLHEAT = 8;
    public static int OP_FANS_MODE_BYPASS = 9;

    public static int OP_FANS_WIND_HIGE = 10;
    public static int OP_FANS_WIND_LOW = 11;


    public void setTypeId(int typeId);

    public void setMacId(BaseZigbee baseZigbee);


    public void init();

    public void controlDevice(String macId,int subNo,int operation, Object data);

    public void onEventMainThread(Object o);

    public static enum SmartMode {
        SMART,
        GOOD_SLEEP,
        LOVE_BABY,
        SUPER_COOL,
        QUICK_WARM,
    }
}
