package com.galdarix.uhome.starbox.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time-of-day helpers. An instance reads the clock when it is made: getHour, getMinute, getDay,
 * getToday and getTomorrow answer for that moment.
 */
public class TimeUtil {

	private static final long HALF_AN_HOUR = 30 * 60 * 1000L;
	private final Calendar mNow = Calendar.getInstance();

	/**
	 * The milliseconds of today's given time "HH:mm:ss" (local time), or 0 when the time does not
	 * parse.
	 */
	public static long getTimeMillis(String time) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		try {
			return fullFormat.parse(dayFormat.format(new Date()) + " " + time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public int getHour() {
		return mNow.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return mNow.get(Calendar.MINUTE);
	}

	public int getDay() {
		return mNow.get(Calendar.DAY_OF_MONTH);
	}

	/** Today's date, "yyyy-MM-dd". */
	public String getToday() {
		return format(mNow);
	}

	/** Tomorrow's date, "yyyy-MM-dd". */
	public String getTomorrow() {
		Calendar tomorrow = (Calendar) mNow.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return format(tomorrow);
	}

	public int getHalfAnHourLaterHour(long time) {
		return halfAnHourLater(time).get(Calendar.HOUR_OF_DAY);
	}

	public int getHalfAnHourLaterMinute(long time) {
		return halfAnHourLater(time).get(Calendar.MINUTE);
	}

	public int getHalfAnHourLaterDay(long time) {
		return halfAnHourLater(time).get(Calendar.DAY_OF_MONTH);
	}

	private static Calendar halfAnHourLater(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time + HALF_AN_HOUR);
		return calendar;
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}
}
