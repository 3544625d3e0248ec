/*
 * Upgrade details from an update check, kept as strings as received.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class UpdateInfoData {

    public String isAlert;//是否提示升级

    public String type;//升级类型

    /**
     * Used for logging the two upgrade fields.
     */
    @Override
    public String toString() {
        return "UpdateInfoData{" +
                "isAlert='" + isAlert + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
