/*
 * Keeps a short log of ad engagement start and end times, in milliseconds, and turns it into a
 * state for a given moment. recordStart and recordEnd add or close records and keep at most the
 * four newest, and recordStart asks computeState whether to refuse a start. computeState checks
 * first for a burst of four starts, then for a long enough finished engagement. Each check opens a
 * short waiting window followed by a long hit window. The class is Serializable, so the whole log
 * can be stored and restored between runs.
 */
package app.radio;

import java.io.Serializable;
import java.util.LinkedList;

public class AdHistory implements Serializable
{
	/**
	 * Oldest record first, newest last. recordStart trims it to four entries, so computeState
	 * treats a list of more than three as the full burst case.
	 */
	private LinkedList<HistoryRecord> records = new LinkedList<HistoryRecord>();
    
	// seconds
	private static final int HIT_WINDOW = 300; 
	/**
	 * The burst windows are 300 s of waiting, then 21600 s (6 h) of hit. Both are seconds and are
	 * multiplied by 1000 where used, because record times are compared as milliseconds.
	 */
	private static final int HIT_WINDOW_SPAN = 3600 * 6; 
	private static final int ENGAGEEND_WINDOW_DELAY = 300; 
	/**
	 * The engage-end windows are 300 s of waiting after an engagement ends, then 43200 s (12 h) of
	 * hit.
	 */
	private static final int ENGAGEEND_WINDOW_SPAN = 3600 * 12; 
	/**
	 * Shortest engagement in seconds that opens the engage-end windows, which is 6000 ms once
	 * converted.
	 */
	private static final int MIN_ENGAGE_INTERVAL = 6;
	
	// state
	public static final int STATE_NONE = 0;
	/**
	 * computeState returns one of these. ENGAGEEND and WAIT_ENGAGEEND are the short waiting
	 * windows, and the HIT states are the long windows that follow them.
	 */
	public static final int STATE_ENGAGEEND = 1;
	public static final int STATE_HIT_ENGAGEEND = 2;
	public static final int STATE_WAIT_ENGAGEEND = 3;
	public static final int STATE_HIT_ENGAGEBEGIN = 4;
	
    /**
     * Returns null when a record is added. Returns "e1" when the newest record started after
     * timestamp, and "e2" when a burst window is open; in both cases nothing is added. A new
     * record keeps endTime -1 until recordEnd closes it.
     */
    public String recordStart(long timestamp)
	{
		if(records.size() != 0){
			HistoryRecord head = records.getLast();
			if(head.startTime > timestamp)
				return "e1";
		}
		
		int state = computeState(timestamp);
		switch(state){
		case STATE_WAIT_ENGAGEEND:
		case STATE_HIT_ENGAGEBEGIN: // too many engage begins
			// ignore
			return "e2";
			
		default:	
			HistoryRecord item = new HistoryRecord();
			item.startTime = timestamp;
			records.add(item);
			break;
		}		
		// Removing from the front discards the oldest starts, so the burst check compares the four
		// newest.
		while(records.size() > 4)
			records.removeFirst();
		return null;
	}
	
	/**
	 * Closes only the newest record. Returns "e1" if there are none, "e2" if that record already
	 * has an end, and "e3" if timestamp precedes its start; otherwise it sets endTime and returns
	 * null. An end that follows a refused start therefore falls on the previous record.
	 */
	public String recordEnd(long timestamp)
	{
		if(records.size() == 0)
			return "e1";
			
		HistoryRecord item = records.getLast();
		if(item.endTime != -1)
			return "e2";
		if(timestamp < item.startTime)
			return "e3";
		item.endTime = timestamp;
		return null;
	}

	/**
	 * The burst rule is checked first and wins over the engage-end rule. The result is NONE when
	 * timestamp lies outside every window, including any time before the reference time.
	 */
	public int computeState(long timestamp)
	{
		assert records.size() <= 4 : "a1"; // recordStart never keeps more records
		
		int ret = STATE_NONE;
		
		// hit engagebegin if more than 3 engages began within one minute
		do {
			// Fewer than four records can never form a burst.
			if(records.size() <= 3)
				break;
			long time1 = records.getFirst().startTime;
			long time2 = records.getLast().startTime;
			if(time2 - time1 > 60 * 1000) {
				break;
			}
			// Example: starts at 0, 20000, 40000 and 60000 ms span exactly 60000, so they count.
			// The waiting window is then [60000, 360000) and the hit window is [360000, 21960000).
			long beginTime = (long)(time2 + HIT_WINDOW * 1000);
			long endTime = (long)(beginTime + HIT_WINDOW_SPAN * 1000);
			if(time2 <= timestamp && timestamp < beginTime)
				ret = STATE_WAIT_ENGAGEEND;
			else if(beginTime <= timestamp && timestamp < endTime)
				ret = STATE_HIT_ENGAGEBEGIN;
		} while(false);
		if(ret != STATE_NONE)
			return ret;
		
		// hit engageend after an engage that lasted at least 6 seconds
		int size = records.size();
		// Scans from newest to oldest and skips records that are still open (endTime -1). A
		// qualifying record whose windows miss timestamp does not stop the scan, so an older
		// engagement can still yield a state.
		for(int i = size - 1; i >= 0; i--)
		{
			HistoryRecord item = records.get(i);
			if(item.endTime != -1 && item.endTime - item.startTime >= MIN_ENGAGE_INTERVAL * 1000)
			{
				// Example: an engagement from 1000 to 8000 ms lasts 7000, which is at least 6000.
				// Times in [8000, 308000) give ENGAGEEND, and times in [308000, 43508000) give
				// HIT_ENGAGEEND.
				long beginTime = (long)(item.endTime + ENGAGEEND_WINDOW_DELAY * 1000);
				long endTime = (long)(beginTime + ENGAGEEND_WINDOW_SPAN * 1000);

				if(item.endTime <= timestamp && timestamp < beginTime)
				{
					return STATE_ENGAGEEND;
				}
				else if(beginTime <= timestamp && timestamp < endTime)
				{
					return STATE_HIT_ENGAGEEND;
				}
			}
		}
		
		return ret;
	}

	public void clear()
	{
		records.clear();
	}
	
	/**
	 * Builds a readable report with one line per record, its formatted start and its end (-1 while
	 * open). It then adds the state name for timestamp and the begin and end of that state's
	 * window family, or "-" for none. Window times are computed from the newest record.
	 */
	public String dump(long timestamp)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("items=" + records.size() + "\n");
		
		for(int i=0; i<records.size(); i++){
			HistoryRecord it = records.get(i);
			sb.append("" + (i + 1) + ". " 
				+ DateFormatter.formatTime(it.startTime) 
				+ "->" + ((it.endTime == -1) ? "-1" : DateFormatter.formatTime(it.endTime)) 
				+ "\n");
		}
		sb.append("\n");
		
		int state = computeState(timestamp);

		sb.append("state=" + stateName(state) + "\n");
		String t1 = "-";
		String t2 = "-";
		
		switch(state){
		case STATE_WAIT_ENGAGEEND:
		case STATE_HIT_ENGAGEBEGIN:
			long[] window = startWindow(records.getLast().startTime);
			t1 = DateFormatter.formatDateTime(window[0]);
			t2 = DateFormatter.formatDateTime(window[1]);
			break;
			
		case STATE_HIT_ENGAGEEND:
		case STATE_ENGAGEEND:
			window = endWindow(records.getLast().endTime);
			t1 = DateFormatter.formatDateTime(window[0]);
			t2 = DateFormatter.formatDateTime(window[1]);
			break;
			
		}
		sb.append("begin=" + t1 + "\n");
		sb.append("end  =" + t2 + "\n");
		return sb.toString();
	}
	
	/**
	 * Burst hit window in milliseconds, from ref + 300 s up to 6 h after that, using the same
	 * arithmetic as computeState.
	 */
	private long[] startWindow(long refTime)
	{
		long[] ret = new long[2];
		ret[0] = (long)(refTime + HIT_WINDOW * 1000);
		ret[1] = (long)(ret[0] + HIT_WINDOW_SPAN * 1000);
		return ret;
	}
	
	/**
	 * Engage-end hit window in milliseconds, from ref + 300 s up to 12 h after that.
	 */
	private long[] endWindow(long refTime)
	{
		long[] ret = new long[2];
		ret[0] = (long)(refTime + ENGAGEEND_WINDOW_DELAY * 1000);
		ret[1] = (long)(ret[0] + ENGAGEEND_WINDOW_SPAN * 1000);
		return ret;
	}
	
	/**
	 * Unknown values fall through default into the none case.
	 */
	private String stateName(int state)
	{
		switch(state){
		default:
		case STATE_NONE: return "none"; 
		case STATE_ENGAGEEND: return "wait afree";
		case STATE_HIT_ENGAGEEND: return "afree";
		case STATE_WAIT_ENGAGEEND:
			return "wait pun";
		case STATE_HIT_ENGAGEBEGIN:
			return "pun";
		}
	}
	
	/**
	 * One engagement. A value of -1 in either field means it is not set yet.
	 */
	static class HistoryRecord implements Serializable
	{
		public long startTime = -1;
		public long endTime = -1;

		private HistoryRecord() {}
	}
}
