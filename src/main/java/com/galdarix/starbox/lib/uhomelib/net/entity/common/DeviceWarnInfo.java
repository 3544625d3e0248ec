/*
 * Warning record for a device, with a generated key and string columns. The DB_COLUMN_ constants
 * equal the field names, which ORMLite uses as column names by default, so they can name those
 * columns in queries.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.common;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DeviceWarnInfo implements Serializable{

    public static final String WARN_PREFIX = "w_";


    public static final String DB_COLUMN_DEVICEID = "deviceId";
    public static final String DB_COLUMN_WARNCODE = "warnCode";

    public static final String DB_COLUMN_WARNMSG = "warnMsg";

    public static final String DB_COLUMN_TIMESTAMP = "timeStamp";

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String deviceId;

    @DatabaseField
    public String warnCode;

    @DatabaseField
    public String warnMsg;

    @DatabaseField
    public String timeStamp;

    /**
     * Output leaves out id and timeStamp and starts its field list with a comma.
     */
    @Override
    public String toString() {
        return "DeviceWarnInfo{" +
                ", deviceId='" + deviceId + '\'' +
                ", warnCode='" + warnCode + '\'' +
                ", warnMsg='" + warnMsg + '\'' +
                '}';
    }
}
