package com.galdarix.uhome.starbox.device;

public class SmartAcConstants {

    /**
     * Operation codes of the smart air conditioner (device.smartac.SmartAC), the same as
     * IHomePresenter's OP_AC_*.
     */
    public static class Control {
        public static final int temperatureSetting = 2;
        public static final int babyAge = 12;
    }
}
