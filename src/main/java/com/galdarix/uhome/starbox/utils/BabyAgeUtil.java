/*
 * Finds the babyBday entry among a device's states, parses a year and a month from its value and
 * stores them on the ComplexDevice, returning whether it did.
 */
package com.galdarix.uhome.starbox.utils;

import android.util.Log;

import com.galdarix.uhome.starbox.module.device.service.DeviceBusinessState;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;

import java.util.ArrayList;

public class BabyAgeUtil {
    private final static String TAG = "BabyAgeUtil";

    /*
     * 设置宝宝年龄
     */
    public static boolean setBabyAge(ComplexDevice complexDevice, ArrayList<DeviceBusinessState> status) {
        // The value must split on '_' into exactly two parts, and the second part must split on
        // '-' into exactly three. For '0_3-5-12' that gives year 3 and month 5; the third part is
        // ignored.
        Log.i(TAG, "setBabyAge start ... ");

        for (DeviceBusinessState state : status) {
            if (state.getName().equals("babyBday")) {
                String[] valueStrings = state.getValue().split("_");
                // A malformed value is skipped rather than failing, so a later babyBday entry can
                // still apply.
                if (valueStrings.length != 2) {
                    continue;
                }
                String bDayString = valueStrings[1];
                String[] bDays = bDayString.split("-");
                if (bDays.length != 3) {
                    continue;
                }

                String babyAgeString = bDays[0];
                String babyMonthString = bDays[1];

                Log.d(TAG, "babyAgeString " + babyAgeString);
                Log.d(TAG, "babyMonthString " + babyMonthString);
                if (babyAgeString.equals("null") || babyMonthString.equals("null")) {
                    continue;
                }

                // A null device skips every matching entry, so the method then returns false.
                if (complexDevice == null) {
                    continue;
                }

                // A part that is not a number leaves its value at 0 instead of throwing, so
                // '0_3-x-12' stores year 3 and month 0.
                int babyAge = 0;
                int babyMonth = 0;

                if (babyAgeString != null && !babyAgeString.equals("null")) {
                    try {
                        babyAge = Integer.parseInt(babyAgeString);
                    } catch (NumberFormatException ignore) {}
                }
                if (babyMonthString != null && !babyMonthString.equals("null")) {
                    try {
                        babyMonth = Integer.parseInt(babyMonthString);
                    } catch (NumberFormatException ignore) {}
                }

                complexDevice.setBabyYear(babyAge);
                complexDevice.setBabyMonth(babyMonth);

                Log.i(TAG, "baby age " + babyAge + "  month " + babyMonth);

                // Stops at the first entry that is applied; any later babyBday entries are not
                // read.
                return true;
            }
        }

        return false;
    }
}
