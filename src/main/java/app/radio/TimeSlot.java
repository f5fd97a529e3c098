package app.radio;

import java.util.TimeZone;

public class TimeSlot
{
	TimeZone zone;
	
	/**
	 * State of this slot
	 * -1 	in past
	 *  0 	current
	 *  1 	in future
	 */
	public int state = 1; //future
	
	/**
	 * Start of time slot, in integer of minutes
	 */
	int startMinute;
	
	/**
	 * End of time slot, in integer of minutes
	 */
	int endMinute;
	
	/**
	 * Title of the slot 
	 */
	String title;
	
	public TimeSlot(int startMinute, int endMinute, String title,
			TimeZone zone) {
		super();
		this.startMinute = startMinute;
		this.endMinute = endMinute;
		this.title = title;
		this.zone = zone;
	}
	
	
	
	public TimeSlot (TimeZone zone)
	{
		this.zone = zone;
	}
	
	
	/**
	 * Get string of the slot with its raw minutes
	 * e.g. "08:00 - 09:00 : MORNING SHOW 480 540"
	 */
	@Override
	public String toString() 
	{
		return formatTime(startMinute)+ " - " + formatTime(endMinute) + " : " + title + " " + startMinute + " " + endMinute;
	}
	
	
	/**
	 * Get formatted string of this time slot, in the specified timezone,
	 * followed by the title on the next line
	 * 
	 * e.g. "08:00 - 09:00" 
	 */
	public String formatIn (TimeZone tz) 
	{
		long now = System.currentTimeMillis();
		// The offset difference at the current instant, turned into minutes. For example UTC+10
		// shown in UTC+8 gives -120.
		int shift = tz.getOffset(now)-zone.getOffset(now);
		shift = shift/(1000*60);
		return formatTime(startMinute+shift)+ " - " + formatTime(endMinute+shift) + "\n" + title;
	}
	
	
	/**
	 * Return formatted string of this time slot, in the specified timezone, 
	 * with original time in station's timezone, followed by the title
	 * on the next line
	 * 
	 * e.g. "22:00 - 23:00  (21:00 - 22:00)"  
	 */
	public String formatWithOriginal (TimeZone tz) 
	{
		long now = System.currentTimeMillis();
		int shift = tz.getOffset(now)-zone.getOffset(now);
		shift = shift/(1000*60);
		
		String timeText = formatTime(startMinute+shift)+ " - " + formatTime(endMinute+shift);
		// The station time is added only when the two zones differ right now.
		if (shift != 0) {
			timeText += "  (" + formatTime(startMinute) + " - " + formatTime(endMinute) + ")"; 
		}
		
		return timeText + "\n" + title;
	}
	
	
	/**
	 * Wraps by one day at most, so the input should stay within -1440 to 2879. Exactly 1440 is not
	 * wrapped and prints as "24:00".
	 */
	private String formatTime (int minute)
	{
		if (minute < 0) 
		{
			minute += 1440;
		}
		else if (minute > 1440) 
		{
			minute -= 1440;
		}
		
		int hour = minute/60;
		minute = minute%60;
		
		String str = "";
		
		if (hour < 10)
			str += "0" + hour;
		else
			str += hour;
		
		str += ":"; 
		if (minute <  10)
			str += "0" + minute;
		else
			str += minute;
		
		return str;		
	}
	
	/**
	 * Compare the activity time and title
	 * return true if this slot is the same as the other
	 */
	public boolean sameAs (TimeSlot other)
	{
		if (other == null)
			return false;
		
		boolean sameStart = startMinute == other.startMinute;
		boolean sameEnd = endMinute == other.endMinute;
		boolean sameTitle = false;

		if (title == null && other.title == null) {
			sameTitle = true;
		}
		else if (title != null && title.equals(other.title)) {
			sameTitle = true;
		}
		
		return sameStart && sameEnd && sameTitle;
	}
	
	
}
