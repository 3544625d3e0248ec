/*
 * One usage history entry for a device and room, with its type, date fields and duration all kept
 * as strings.
 */
package com.galdarix.starbox.lib.uhomelib.net.entity.biz;

public class UserHistoryRecord {

    public String type;
    public String startdate;
    public String device;
    public String day;
    public String roomId;
    public String week;
    public String duration;

    /**
     * Prints every field, with unset fields shown as null.
     */
    @Override
    public String toString() {
        return "UserHistoryRecord{" +
                "type='" + type + '\'' +
                ", startdate='" + startdate + '\'' +
                ", device='" + device + '\'' +
                ", day='" + day + '\'' +
                ", roomId='" + roomId + '\'' +
                ", week='" + week + '\'' +
                ", duration='" + duration + '\'' +
                '}';
    }
}
