/*
 * Builds one day's programme schedule for a channel from a single HTML page. fetchSchedule finds
 * each trimmed line that begins with the channel's tab div and cuts out the section for the
 * current GMT+8 weekday. It parses the div texts in that section into TimeSlots and stores the
 * result in currentSchedule with an expiry time. updateSlot then picks the slot for the current
 * GMT+8 minute from currentSchedule, or from schedule when nothing has been fetched. The methods
 * return null on success and an error string otherwise.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class D100ScheduleLoader extends HttpMetaSource {

	/**
	 * Public, static and non-final, so any code can repoint every instance to a different page.
	 */
	static public String scheduleUrl = 
			"http://www.d100.net/programme-schedule/";



	public D100ScheduleLoader() {
		super(D100ScheduleLoader.class.toString());
	}

	@Override
	protected String updateSlot() {
		Schedule s = this.currentSchedule;
		// The freshly fetched currentSchedule takes priority; schedule is only the fallback, and
		// with neither the current slot is left unchanged.
		if(s == null)
			s = this.schedule;
		if(s != null) {
			// UTC millis plus eight hours, reduced modulo one day, gives the minute of day in
			// GMT+8. Example: 02:30 UTC is 150 minutes, plus 480 makes 630, which is 10:30.
			int myTime =  (int)(((System.currentTimeMillis() + 8*60*60*1000) % (24*60*60*1000)) / 60000);
			currentSlot = s.findAt(myTime);
		}
		return null;
	}

	@Override
	protected String fetchSchedule() {
		// With no channel id nothing is fetched, and null reports no error.
		if(channelId == null)
			return null;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0800"));
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK /* ranges 1 (sunday) to 7 (saturday)*/);


		HttpURLConnection conn = super.openConnection(scheduleUrl, false);
		if(conn == null) {
			return "Failed to connect";
		}

		Schedule sch = new Schedule(TimeZone.getTimeZone("Asia/Hong_Kong"));
		try {
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			String marker = "<div id=\"tab" + super.getChannelId() + "\"";

			// Lines are trimmed, so the marker must start the line; every matching line is parsed
			// into the same schedule.
			while((line = br.readLine())!= null){
				line = line.trim();
				if(line.indexOf(marker) == 0) {
					parseDaySection(dayOfWeek,line,sch);
				}
			}
			// The error strings from parseDaySection are not checked, so an empty slot list is the
			// only failure detected here.
			if(sch.getSlots() == null || sch.getSlots().size() <= 0) {
				return "HK_D100: Failed to parse";
			}

			//Make the schedule expire every fresh hour (GMT+8)
			long now = System.currentTimeMillis();
			// Eight hours is a whole number of hours, so this lands on the next full hour.
			// Example: at 10:20 the schedule expires 40 minutes later; exactly on the hour it
			// lasts a full hour.
			sch.expireAt = now + (60 * 60 * 1000) - (now + (60 * 60 * 1000 *8)) % (60 * 60 * 1000);
			System.out.println("Sched expiring in "  + ((sch.expireAt - now) / 1000 / 60) + " minutes"); 
			// Duplicates are merged before the schedule is published to currentSchedule.
			sch.mergeDuplicates();
			currentSchedule = sch;

		} catch(Exception e) {
			e.printStackTrace();
			return "HK_D100: Exception"; 
		}

		return null;

	}

	private String parseDaySection(int dayOfWeek, String str, Schedule sch) {
		// Start offsets of the five weekday divs, then Saturday, Sunday and the closing clear div,
		// which makes eight entries.
		int[] index = new int[8];

		//Five weekday sections come first, then Saturday, Sunday and a closing div
		int endIndx = str.length();
		int a = 0;
		int i = 0;
		// Each search starts just past the previous match, so five separate mon-fri divs must
		// exist, and each must end before the last character.
		while(i < 5) {
			index[i] = a = str.indexOf("<div class=\"mon-fri\">", a);
			if(a == -1) {
				return "err 1:" + i;
			}
			a += ("<div class=\"mon-fri\">").length();
			if(a >= (endIndx-1)) {
				return "err 2:" + i;
			}
			++i;
		}

		// The Saturday, Sunday and clear searches start from the beginning of the line, not after
		// the weekday divs.
		index[i] = a = str.indexOf("<div class=\"sat\">");
		if(a == -1) {
			return "err 3";
		}
		index[i+1] = a = str.indexOf("<div class=\"sun\">");
		if(a == -1) {
			return "err 4";
		}

		index[i+2] = a = str.indexOf("<div style=\"clear:both\">");
		if(a == -1) {
			return "err 5";
		}
		
		// Maps Calendar days to section order: Monday (2) to 0 through Friday (6) to 4, Saturday
		// (7) to 5 and Sunday (1) to 6. Each section runs up to the next offset, so Sunday ends at
		// the clear div.
		int day = dayOfWeek - 2;
		if(dayOfWeek == 1) {
			day = 6;
		}
		else if(dayOfWeek == 7) {
			day = 5;
		}

		str = str.substring(index[day], index[day+1]);
		String ret = parseTable(str,sch);
		if(ret != null) {
			return "err 6;" + ret;
		}
		return null;
	}
	
	private String parseTable(String str, Schedule sch) {
		// The non-greedy pattern removes each img tag up to its own "/>" before the text is handed
		// to the XML parser.
		str = str.replaceAll("<img.+?/>", "");
		StringReader sr = new StringReader(str);
		String [] researchKeys = new String[2];
		researchKeys[0] = "div";
		researchKeys[1] = "div";
		try {
			List<List<String>> ret = XmlParser.extractTextLists(sr, researchKeys);
			if(ret == null) {
				return "XML parse failed";
			}
			// Starts at 1, so the first list returned is never turned into a slot.
			int i = 1;
			int count = ret.size();

			while(i < count) {
				List<String> node = ret.get(i);
				TimeSlot slot = new TimeSlot(sch.zone);
				// A row needs at least four texts: 0 is the programme, 1 is the time range and 3
				// is the repeat note; text 2 is not used.
				if(node.size() < 4) {
					return "Input count < 4: " + node.size();
				}
				String pgme = node.get(0);
				String time = node.get(1);
				String repeat = node.get(3);

				Pair<Integer,Integer> timeRanges = new Pair<Integer,Integer>(); 
				// A non-zero result means the range could not be read; on success, first and
				// second hold the start and end minutes.
				int ret2 = TimeParser.parseRange(time, timeRanges);
				if(ret2 != 0) {
					return "Failed to parse time:" + ret2;
				}
				slot.startMinute = timeRanges.first;
				slot.endMinute = timeRanges.second;

				slot.title = pgme;
				if(repeat.length() > 0) {
					slot.title += "\n" + repeat;
				}
				// Slots added before a failing row stay in sch, and the caller still publishes
				// them if any exist.
				sch.addSlot(slot);

				++i;
			}
		} catch(Exception e) {
			e.printStackTrace();			
			return e.getMessage();
		}
		return null;

	}
	
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		return null;
	}


}
