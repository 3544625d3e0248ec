/*
 * Describes one device run for a sidebar record: when the device was powered on, how long it ran,
 * and its room and type. Helpers turn the start time into minutes of the day or an HH:mm label,
 * and pick an icon and a bar colour from the type.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import com.galdarix.uhome.starbox.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DevRunningRecord {
    String devType;
    String roomName;
    String powerOnTime;
    int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPowerOnTimeByMinute() {
        Calendar calendar = getCalendar();
        // Minutes since midnight: a start at 08:30 gives 8 * 60 + 30 = 510.
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute;
    }

    /**
     * powerOnTime must match yyyy-MM-dd HH:mm:ss in the default time zone; on a parse failure the
     * exception is only printed, date stays null and getTime throws NullPointerException.
     */
    private Calendar getCalendar() {
        SimpleDateFormat outSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = outSdf.parse(powerOnTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar;
    }

    public String getPowerOnTime() {
        // Parses the start time twice, once for each field, and pads each field to two digits, so
        // 7:05 becomes 07:05.
        return getAppropriate(getCalendar().get(Calendar.HOUR_OF_DAY)) + ":" +
                getAppropriate(getCalendar().get(Calendar.MINUTE));
    }

    /**
     * Left-pads a single digit with 0: 7 gives 07, while 12 stays 12.
     */
    public String getAppropriate(int num) {
        String temp = num + "";
        return num < 10 ? "0" + temp : temp;
    }

    public void setPowerOnTime(String powerOnTime) {
        this.powerOnTime = powerOnTime;
    }

    public DevRunningRecord(String powerOnTime, int duration, String roomName, String devType) {
        this.powerOnTime = powerOnTime;
        this.duration = duration;
        this.devType = devType;
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getDevType() {
        return devType;
    }

    /**
     * The icon of the device's kind: air cube, purifier, or an air conditioner for the others.
     */
    public int getDevResId() {
        // Matching is exact string equality, so any other type, null included, falls through to
        // the last drawable.
        if ("111c120024000810330200118999990000000000000000000000000000000000".equals(devType)) {
            return R.drawable.selector_cube;
        } else if ("111c120024000810210100118999960000000000000000000000000000000000".equals(devType)) {
            return R.drawable.selector_purifier;
        }
        return R.drawable.selector_air;
    }

    /**
     * The colour of the device's part in a day's bar.
     */
    public int getDevColor() {
        if ("111c120024000810330200118999990000000000000000000000000000000000".equals(devType)) {
            return 0xFF1DABDA;
        } else if ("111c120024000810210100118999960000000000000000000000000000000000".equals(devType)) {
            return 0xFF7FC241;
        }
        return 0xFF8783D0;
    }
}
