package app.radio;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Formats epoch milliseconds in the default time zone as fields of two digits run together.
 * formatDateTime gives year, month, day, a space, then hour, minute, second; formatTime gives only
 * the time part, e.g. 9:05:07 becomes "090507".
 */
public class DateFormatter {
	/**
	 * Created on first use and shared by both methods; each call resets its time.
	 */
	private static Calendar calendar;

	public static String formatDateTime(long d) {
		StringBuffer hora = new StringBuffer();
		if (calendar == null) {
			calendar = new GregorianCalendar();
		}
		calendar.setTimeInMillis(d);
		int y = calendar.get(Calendar.YEAR);
		// Calendar months start at zero, hence the +1.
		int M = calendar.get(Calendar.MONTH) + 1;
		int D = calendar.get(Calendar.DAY_OF_MONTH);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		int s = calendar.get(Calendar.SECOND);

		// y % 100 keeps the last two digits of the year, and unlike the other fields it is not
		// zero-padded.
		return hora.append("" + (y % 100)).append(M < 10 ? "0" + M : M).append(D < 10 ? "0" + D : D)
				.append(" ")
				.append(h < 10 ? "0" + h : h).append(m < 10 ? "0" + m : m)
				.append(s < 10 ? "0" + s : s).toString();
	}

	public static String formatTime(long d) {
		StringBuffer hora = new StringBuffer();
		if (calendar == null) {
			calendar = new GregorianCalendar();
		}
		calendar.setTimeInMillis(d);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		int s = calendar.get(Calendar.SECOND);

		return hora.append(h < 10 ? "0" + h : h).append(m < 10 ? "0" + m : m)
				.append(s < 10 ? "0" + s : s).toString();
	}
}
