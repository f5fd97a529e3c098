/*
 * Formats times as HHmmss and dates as yyMMdd, with no separators, and computes the time left
 * until the next midnight. Both formatters that take millis reuse one lazily created static
 * Calendar in the default time zone, so they share that state across calls.
 */
package app.radio;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {
	private static Calendar calendar;

	public DateUtil() {
	}

	public static String formatTime(long millis) {
		StringBuffer sb = new StringBuffer();
		if (calendar == null)
			calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		// Single digits get a leading zero, so 9:05:07 gives "090507".
		sb.append(hour < 10 ? "0" + hour : Integer.valueOf(hour)).append(min < 10 ? "0" + min : Integer.valueOf(min)).append(sec < 10 ? "0" + sec : Integer.valueOf(sec));
		return sb.toString();
	}

	public static String formatDate(Calendar cal) {
		StringBuffer sb = new StringBuffer();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// MONTH is zero-based, hence the +1. Day 7 of the third month becomes "0307" after the
		// year part.
		sb.append("" + year % 100).append(month < 10 ? "0" + month : Integer.valueOf(month)).append(day < 10 ? "0" + day : Integer.valueOf(day));
		return sb.toString();
	}

	public static String formatDate(long millis) {
		StringBuffer sb = new StringBuffer();
		if (calendar == null)
			calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		sb.append("" + year % 100).append(month < 10 ? "0" + month : Integer.valueOf(month)).append(day < 10 ? "0" + day : Integer.valueOf(day));
		return sb.toString();
	}

	public static long millisUntilNextDay(Calendar cal) {
		// The method works on a clone, so the caller's calendar is left unchanged.
		Calendar next = (Calendar) cal.clone();
		int second = next.get(Calendar.SECOND);
		// roll changes only one field, with no carry. Seconds of 45 roll by 15 to 0, then minutes
		// and hours clear the same way, leaving midnight at the start of the same day.
		if (second != 0)
			next.roll(Calendar.SECOND, 60 - second);
		int minutes = next.get(Calendar.MINUTE);
		if (minutes != 0)
			next.roll(Calendar.MINUTE, 60 - minutes);
		int hours = next.get(Calendar.HOUR_OF_DAY);
		if (hours != 0)
			next.roll(Calendar.HOUR_OF_DAY, 24 - hours);
		// Unlike roll, add carries into month and year, moving from that midnight to the next one.
		next.add(Calendar.DAY_OF_MONTH, 1);
		return next.getTimeInMillis() - cal.getTimeInMillis();
	}
}
