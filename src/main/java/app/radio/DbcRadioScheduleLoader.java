/*
 * Scrapes the channel's HTML timetable page line by line. It skips to the first content-item div,
 * then reads pairs of timeslot and program_title lines until the next content-item div. Each pair
 * becomes a slot with a title and a start minute converted from a time string via a 24-hour form.
 * Because only start minutes are set, linkEnds is called with the number of minutes in a day
 * before duplicates are merged. The schedule is published with an expiry at the next full GMT+8
 * hour.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.TimeZone;

public class DbcRadioScheduleLoader extends HttpMetaSource {

	static String scheduleUrl = 
			"http://www.dbc.hk/radioXXX111/timetable";

	public DbcRadioScheduleLoader() {
		super(DbcRadioScheduleLoader.class.toString());
	}

	@Override
	protected String updateSlot() {
		Schedule s = this.currentSchedule;
		if(s == null)
			s = this.schedule;
		if(s != null) {
			int myTime =  (int)(((System.currentTimeMillis() + 8*60*60*1000) % (24*60*60*1000)) / 60000);
			currentSlot = s.findAt(myTime);
		}
		return null;
	}

	@Override
	protected String fetchSchedule() {
		if(channelId == null)
			return null;

		// The channel id fills the XXX111 placeholder in the URL path.
		HttpURLConnection conn = super.openConnection(scheduleUrl.replace("XXX111", channelId), false);
		if(conn == null) {
			return "Failed to connect";
		}

		Schedule sch = new Schedule(TimeZone.getTimeZone("Asia/Hong_Kong"));
		try {
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			StringBuffer strBuf = new StringBuffer();

			String tmp = null;
			// Skips ahead to the exact trimmed line that opens the first content item; if the page
			// ends first, "err1" is returned.
			while(true) {
				tmp = br.readLine();
				if(tmp == null) {
					return "err1";
				}
				tmp = tmp.trim();

				if(tmp.equals("<div class=\"con_content_item\">")) {
					break;
				}
			}

			// Only the first content-item section is read; reaching the end of the page before the
			// next content-item div returns "errz", even if slots were already found.
			while(true) {
				tmp = br.readLine();
				if(tmp == null) {
					return "errz";
				}
				tmp = tmp.trim();

				if(tmp.startsWith("<div class=\"timeslot\">")) {
					int e = tmp.indexOf("</div>");
					if(e == -1) {
						return "err2";
					}
					// 22 is the length of `<div class="timeslot">`, so timeStr is the text between
					// that tag and the first "</div>".
					String timeStr = tmp.substring(22,e);
					tmp = br.readLine();
					if(tmp == null) {
						return "err3";
					}
					tmp = tmp.trim();
					// The title must be on the very next line, or parsing stops with "err4".
					if(!tmp.startsWith("<div class=\"program_title\">")) {
						return "err4: " + tmp;
					}
					// The cut is made before "</a></div>" when present, so the last '>' ends the
					// anchor tag. Example: `<div class="program_title"><a href="x">Show</a></div>`
					// yields "Show".
					int f = tmp.indexOf("</a></div>");
					if(f == -1) {
						f = tmp.indexOf("</div>");
						if(f == -1) {
							return "err5: " + tmp;
						}
					}

					tmp = tmp.substring(0, f);
					int g = tmp.lastIndexOf('>');
					if(g == -1) {
						return "err6";
					}
					String pgme = tmp.substring(g+1);
					TimeSlot slot = new TimeSlot(sch.zone);
					// A null result from the 24-hour conversion means the time could not be read.
					String timeStr_24hr = TimeParser.convertTo24Hour(timeStr); 
					if(timeStr_24hr == null) {
						return "err7";
					}
					slot.title = pgme;

					slot.startMinute = TimeParser.parseMinutes(timeStr_24hr); 


					sch.addSlot(slot);
				}

				else if(tmp.startsWith("<div class=\"con_content_item\">")) {
					break; 
				}
			}

			if(sch.getSlots() == null || sch.getSlots().size() <= 0) {
				return "HK_Dbc: Failed to parse";
			}
			
			// 60 * 24 is 1440, the number of minutes in a day.
			sch.linkEnds(60 * 24);

			//Make the schedule expire every fresh hour (GMT+8)
			long now = System.currentTimeMillis();
			sch.expireAt = now + (60 * 60 * 1000) - (now + (60 * 60 * 1000 *8)) % (60 * 60 * 1000);
			System.out.println("Sched expiring in "  + ((sch.expireAt - now) / 1000 / 60) + " minutes"); 
			sch.mergeDuplicates();
			currentSchedule = sch;

		} catch(Exception e) {
			e.printStackTrace();
			return "HK_Dbc: Exception"; 
		}

		return null;

	}
	
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		return null;
	}
}
