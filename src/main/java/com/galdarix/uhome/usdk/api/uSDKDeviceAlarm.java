/*
 * An immutable alarm record: the alarm's message and a timestamp string, stamped with the current
 * local time when none is given.
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An alarm that a device raised: its code and when the SDK received it. */
public class uSDKDeviceAlarm implements Serializable {

    private static final long serialVersionUID = -2727812413353931004L;

    private final String alarmMessage;
    private final String alarmTimestamp;

    public uSDKDeviceAlarm(String alarmMessage) {
        // Formats the current time as yyyy-MM-dd HH:mm:ss with the US locale, so the digits stay
        // ASCII whatever the phone's language; 2 PM is written 14:00:00.
        this(alarmMessage, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    public uSDKDeviceAlarm(String alarmMessage, String alarmTimestamp) {
        this.alarmMessage = alarmMessage;
        this.alarmTimestamp = alarmTimestamp;
    }

    public String getAlarmMessage() {
        return alarmMessage;
    }

    public String getAlarmTimestamp() {
        return alarmTimestamp;
    }

    @Override
    public String toString() {
        return "uSDKDeviceAlarm{" + alarmMessage + " at " + alarmTimestamp + "}";
    }
}
