/*
 * Formats byte counts and millisecond durations as short display text, using decimal units of
 * 1000.
 */
package app.radio;

public class FormatUtils 
{

	public static String formatSize(long size)
	{
		String s;
		
		// less than 1 MB
		if (size < 1000000)
		{
			// Adding 500 rounds to the nearest KB: 1499 gives "1KB" and 1500 gives "2KB".
			s = "" + (size + 500)/1000;
			s += "KB";
		}
		else
		{
			s = "" + size / 1000000;
			s += ".";
			// One rounded decimal digit: 2,460,000 gives "2.5MB".
			String decimal = "" + (size % 1000000 + 50000)/100000;
			s += decimal;
			s += "MB";
		}
		return s;
	}
	
	
	public static String formatDuration(long milli)
	{
		long totalHours = milli / (1000 * 60 * 60);
		milli -= totalHours * (1000 * 60 * 60);
		long totalMin = milli / (1000 * 60);
		milli -= totalMin * (1000 * 60);
		long totalSec = milli / 1000;
		
		String txt = "";
		// Hours appear only when nonzero: 3,725,000 ms gives "01:02:05" and 65,000 gives "01:05".
		if (totalHours > 0)
		{
			if (totalHours < 10)
				txt += "0";
			txt += totalHours + ":";
		}
		
		if (totalMin < 10)
			txt += "0";
		txt += totalMin + ":";

		if (totalSec < 10)
			txt += "0";
		txt += totalSec;
		
		return txt;
	}
	
}
