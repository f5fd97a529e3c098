/*
 * Turns clock text into minutes since midnight and 12-hour times into 24-hour "hh:mm". parseRange
 * splits on '-' or '~' and passes each side to parseMinutes. It writes into the caller's Pair only
 * when both sides parse; otherwise a nonzero code names the step that failed.
 */
package app.radio;

public class TimeParser 
{
	// hh:mm-hh:mm
	// return 0 for OK
	public static int parseRange(String txt, Pair<Integer, Integer> result)
	{
		txt = txt.trim();
		
		int divider = txt.indexOf('-');
		if (divider == -1)
			divider = txt.indexOf('~');
		if (divider == -1)
			return 1;
		
		String first = txt.substring(0, divider).trim();
		int f = parseMinutes(first);
		if (f < 0)
			return 2;
		
		// At least two characters must follow the divider: "8:00-9" returns 3 before the second
		// side is parsed.
		if (divider+1 >= txt.length()-1)
			return 3;
		
		String second = txt.substring(divider+1).trim();
		int s = parseMinutes(second);
		if (s < 0)
			return 4;
		
		result.first = f;
		result.second = s;
		
		return 0;
	}
	
	public static int parseMinutes(String hhmm)
	{
		int col = hhmm.indexOf(':');
		if (col == -1)
			return -1;
		
		int hr = 0;
		int mn = 0;
		
		try
		{
			hr = Integer.parseInt(hhmm.substring(0,  col));
			mn = Integer.parseInt(hhmm.substring(col+1));
		}
		catch(Exception e)
		{
			return -2;
		}
		
		// Values are not range-checked: "9:30" gives 570, and "25:99" gives 1599.
		int minutes = hr * 60 + mn;
		
		return minutes;
	}
	
	// hh:mm {am|pm}
	// hh = 1-12
	// return 24-hour clock "hh:mm"
	public static String convertTo24Hour(String time)
	{
		int i = time.indexOf(' ');
		if (i == -1)
			return null;
		
		String time2 = time.substring(0,  i).trim();
		String ampm = time.substring(i).trim();
		
		int col = time2.indexOf(':');
		if (col == -1)
			return null;
		
		String hourStr = time2.substring(0, col);
		int h = 0;
		try
		{
			h = Integer.parseInt(hourStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	
		// Any suffix other than "pm", in any case, is treated as am. "3:05 pm" gives "15:05", "12
		// pm" stays 12 and "12 am" becomes 0.
		if (ampm.equalsIgnoreCase("pm"))
		{
			h = h != 12 ? h + 12 : h;
		}
		else // am
		{
			h = h != 12 ? h : 0;
		}
		
		String hour24 = "" + h;
		if (h < 10)
			hour24 = "0" + hour24;

		hour24 += ":";
		// The minutes text is copied as written, without parsing.
		hour24 += time2.substring(col + 1);
		
		return hour24;
	}
	
}
