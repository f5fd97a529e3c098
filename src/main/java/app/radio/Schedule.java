package app.radio;

import java.io.PrintStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class Schedule
{
	private static final String LOG_TAG = Schedule.class.getSimpleName();
	
	List<TimeSlot> slots = null;
	
	TimeZone zone;
	
	int revision;
	
	long expireAt;
	
	/**
	 * Slots are created lazily, so getSlots() returns null until the first slot is added.
	 */
	public Schedule (TimeZone zone)
	{
		this.zone = zone;
	}
	
	public TimeZone getZone()
	{
		return zone;
	}
	
	public void insertSlot (int startMin, int endMin, String title)
	{
		if (slots == null)
			slots = new LinkedList<TimeSlot>();
		
		// Walks past every slot whose start is at or before startMin, so a slot with an equal
		// start goes after the existing ones. The list stays sorted by start only if every
		// addition goes through here.
		int j = 0;
		while (j < slots.size() && startMin >= slots.get(j).startMinute)
			j++;
		
		TimeSlot ts = new TimeSlot(startMin, endMin, title, zone);
		slots.add(j, ts);
	}
	
	/**
	 * Appends without sorting; the caller must add slots in start order if findCurrent and
	 * linkEnds are to work.
	 */
	public void appendSlot (int startMin, int endMin, String title)
	{
		if (slots == null)
			slots = new LinkedList<TimeSlot>();
		
		TimeSlot ts = new TimeSlot(startMin, endMin, title, zone);
		slots.add(ts);
	}
	
	/**
	 * Add a time slot directly without processing it
	 * 
	 * @param ts The slot to be added
	 */
	public void addSlot (TimeSlot ts)
	{
		if (slots == null)
			slots = new LinkedList<TimeSlot>();

		slots.add(ts);
	}

	public void dump (PrintStream ps)
	{
		long now = System.currentTimeMillis();
		ps.println("Expire in: " + ((expireAt-now)/60000) + " minutes");
		
		if (slots != null) 
		{
			for (TimeSlot s : slots)
				ps.println(s.toString());
		}
	}
	
	public List<TimeSlot> getSlots()
	{
		return slots;
	}
	
	/**
	 * Merges only adjacent slots with equal non-null titles; the first slot takes the end minute
	 * of the last in the run. For example 60-120 "News" followed by 120-180 "News" becomes one
	 * slot, 60-180.
	 */
	public void mergeDuplicates() 
	{
		if (this.slots == null || slots.size() <= 1)
			return;
		
		TimeSlot pre_ts = this.slots.get(0);
 		
		// i advances only when nothing is removed, because removal shifts the next slot into index
		// i.
		for (int i=1; i<slots.size(); ) 
		{
			TimeSlot cur_ts = slots.get(i);
			
			if (pre_ts.title != null && pre_ts.title.equals(cur_ts.title) ) 
			{
				pre_ts.endMinute = cur_ts.endMinute;
				slots.remove(i);
			}
			else 
			{
				pre_ts = cur_ts;
				i++;
			}
		}
	}
	
	
	/**
	 * In an uncertain schedule, it's sometimes useful to extend the end time
	 * of a show to be the same as the start time of next show.
	 * 
	 * Basically this is to treat the time span as
	 *   [start, end)
	 * 
	 * The last slot ends at the given minute.
	 */
	public void linkEnds (int expireAt) 
	{
		if (this.slots == null || slots.size() <= 1) 
        {
			return;
		}
		
		TimeSlot prev_ts = null;
		// Each slot ends where the next one starts, so the list must already be in start order.
		for (TimeSlot cur_ts : this.slots) 
		{
			if (prev_ts != null) 
			{
				prev_ts.endMinute = cur_ts.startMinute;
			}
			
			prev_ts = cur_ts;
		}
		
		if (prev_ts != null) 
		{
			prev_ts.endMinute = expireAt;
		}
	}
	

	/**
	 * Match the current time to station air time. Return null if there 
	 * is no such slot.
	 *  
	 * A slot may run past midnight. If current time is in multiple 
	 * slots, return the slot that is created last.
	 */
	public TimeSlot findCurrent()
	{
		// The slot list is walked from last to first; once a match is found, every earlier slot is
		// marked past.
		if (slots == null)
			return null;
		
		Calendar calToday = new GregorianCalendar(zone);
		// Minutes since midnight in the station zone, for example 14:35 gives 875.
		int now = calToday.get(Calendar.HOUR_OF_DAY) * 60;
		now += calToday.get(Calendar.MINUTE);
		
		//we may check against a slot of tomorrow
		int now_tmr = now + 1440; 
		
		TimeSlot matchedSlot = null;		
		
		int i = slots.size()-1;
		boolean tail = false;
		for (; i>=0; i--) 
		{
			TimeSlot s = slots.get(i);
			
			int e = s.endMinute;
			// A slot that ends before it starts runs past midnight. For example 1380-60 is treated
			// as 1380-1500.
			if (e < s.startMinute) 
				e += 1440;
			
			if (tail) 
			{
				s.state = -1;
				continue;
			}
				
			if (s.startMinute < now && e <= now) 
			{
				//this slot is in the past
				s.state = -1;
				continue;
			}
			
			// The second test catches an after-midnight time that falls inside a slot carried past
			// midnight from the previous day. For example 00:30 is 30, so now_tmr is 1470, which
			// lies in 1380-1500.
			if ( (s.startMinute <= now && now < e) ||
				 (s.startMinute <= now_tmr && now_tmr <= e)	)
			{
				//current program
				s.state = 0;
				tail = true;
				matchedSlot = s;
				continue;
			}
				
			if (s.startMinute > now)
			{
				//we are before this slot, so future
				s.state = 1;
			}
		}
		
		return matchedSlot;
	}
	
	/**
	 * Return the slot that covers the specified minute of the day,
	 * updating the state of every slot. Return null if there is no such slot.
	 */
	public TimeSlot findAt(int timeInMinute)
	{
		if (slots == null)
			return null;
		
		int now = timeInMinute;
		
		//we may check against a slot of tomorrow
		int now_tmr = now + 1440; 
		
		TimeSlot matchedSlot = null;		
		
		int i = slots.size()-1;
		boolean tail = false;
		for (; i>=0; i--) 
		{
			TimeSlot s = slots.get(i);
			
			int e = s.endMinute;
			if (e < s.startMinute) 
				e += 1440;
			
			if (tail) 
			{
				s.state = -1;
				continue;
			}
				
			if (s.startMinute < now && e <= now) 
			{
				//this slot is in the past
				s.state = -1;
				continue;
			}
			
			if ( (s.startMinute <= now && now < e) ||
				 (s.startMinute <= now_tmr && now_tmr <= e)	)
			{
				//current program
				s.state = 0;
				tail = true;
				matchedSlot = s;
				continue;
			}
				
			if (s.startMinute > now)
			{
				//we are before this slot, so future
				s.state = 1;
			}
		}
		
		return matchedSlot;
		
	}
}
