/*
 * Downloads the channel's XML schedule, with the channel id placed in the file name, and reads
 * each program record as a table of fields. parseEntry turns the "HH:MM-HH:MM" showtime into start
 * and end minutes, and the HTML-decoded title and presenter into the slot title. On success the
 * schedule is stored in currentSchedule with an expiry at the next full GMT+8 hour, and updateSlot
 * selects the slot for the current GMT+8 minute.
 */
package app.radio;

import android.text.Html;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class RthkScheduleLoader extends HttpMetaSource {


	public RthkScheduleLoader() {
		super(RthkScheduleLoader.class.toString());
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

		HttpURLConnection conn = super.openConnection("http://programme.rthk.hk/assets/schedule/rthk_AAABBB_schedule.xml"
				.replace("AAABBB", channelId), false);
		if(conn == null) {
			return "Failed to connect";
		}
		try {
			// Each record is a table of field name to text; the cast below is unchecked.
			List rets = XmlParser.extractRecords(conn.getInputStream(),
					new String[]{"rss", "program"}); 
			System.out.println("Gotted items=" + rets.size());
			Iterator<Hashtable<String, String>> ite = ((List<Hashtable<String, String>>) rets).iterator();
			Schedule sch = new Schedule(TimeZone.getTimeZone("Asia/Hong_Kong"));
			while(ite.hasNext()) {
				Hashtable<String, String> hr = ite.next();
				//Format: 06:30-15:00
				TimeSlot slot = new TimeSlot(sch.zone);
				// The first bad entry aborts the whole fetch and nothing is published.
				String err = parseEntry(hr,slot);
				if(err != null) {
					System.err.println("MetaWkr_HK: segment parse error:" + err);
					return err;
				}
				sch.addSlot(slot);

			}
			// There is no check for an empty slot list here, so a schedule with no slots is still
			// published.
			long now = System.currentTimeMillis();
			sch.expireAt = now + (60 * 60 * 1000) - (now + (60 * 60 * 1000 *8)) % (60 * 60 * 1000);
			sch.mergeDuplicates();
			currentSchedule = sch;
		} catch(Exception ex) {
			ex.printStackTrace();
		}

		return null;

	}

	private String parseEntry(Hashtable<String, String> hr, TimeSlot slot) {
		String showtime = hr.get("showtime");

		int indx = showtime.indexOf('-');
		if(indx == -1) {
			return "err 1";
		}

		// Example: "06:30-15:00" gives a start of 390 and an end of 900.
		int ret = parseMinutes(showtime.substring(0, indx));

		if(ret == -1) {
			return "err 2";
		}
		slot.startMinute = ret;

		// At least two characters must follow the dash; for "06:30-15:00", indx is 5 and the
		// length is 11, so the check passes.
		if(indx >= (showtime.length()-2)) {
			return "err 3";
		}
		ret = parseMinutes(showtime.substring(indx+1));
		if(ret == -1) {
			return "err 4";
		}
		slot.endMinute = ret; 


		//Then the title itself!
		String title = hr.get("title");
		String pSenter = hr.get("presenter");
		String info = "";
		if(title != null) {
			info +=  Html.fromHtml(title).toString();
		}

		if(pSenter != null) {
			info += "\n" + Html.fromHtml(pSenter).toString();
		}

		// With only a presenter, the title begins with a line break; with neither field, a fixed
		// placeholder is used.
		slot.title = info.length() == 0 ? "Info not available" : info;
		return null;
	}

	//Parses "HH:MM" into minutes after midnight, -1 on failure
	private int parseMinutes(final String showtime) {
		// Nothing is trimmed or range-checked: "25:99" gives 1599, while "06:30:00" fails parseInt
		// and returns -1.
		int ret_V = 0;

		int indx = showtime.indexOf(':');
		if(indx == -1) {
			return -1;
		}
		try {
			ret_V = Integer.parseInt(showtime.substring(0, indx));
			ret_V *= 60; //Minutes
			ret_V += Integer.parseInt(showtime.substring(indx+1));
		} catch(Exception ex) {
			return -1;
		}
		return ret_V;
	}

	/**
	 * RTHK supplies no track metadata, so this always returns null.
	 */
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		return null;
	}

}
