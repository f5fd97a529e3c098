/*
 * Downloads a JSON array timetable for the channel and today's GMT+8 date. Each element becomes a
 * slot whose title is the programme name, with the anchor name on a second line when present.
 * Start and end times are cut to their first five characters and parsed into minutes. The schedule
 * is stored in currentSchedule with an expiry at the next full GMT+8 hour, and updateSlot picks
 * the slot for the current GMT+8 minute.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class IfengScheduleLoader  extends HttpMetaSource {

	/**
	 * XXX111 takes the channel id and XXX222 takes the date as year-month-day.
	 */
	static String scheduleUrl = 
			"http://uradio.ifeng.com/timetable/XXX111/XXX222.json";

	public IfengScheduleLoader() {
		super(IfengScheduleLoader.class.toString());
	}

	@Override
	protected String fetchSchedule() {
		if(channelId == null)
			return null;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0800"));
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// Month and day are padded to two digits, so month 3 becomes "03".
		String fullURL = scheduleUrl.replace("XXX111", channelId)
				.replace("XXX222", year + "-" + (month < 10 ? "0" : "")
						+ month + "-" + (day < 10 ? "0" : "") + day);


		HttpURLConnection conn = super.openConnection(fullURL, false);
		if(conn == null) {
			return "Failed to connect";
		}

		Schedule sch = new Schedule(TimeZone.getTimeZone("Asia/Hong_Kong"));
		try {
			InputStream is = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			StringBuffer strBuf = new StringBuffer();



			String tmp = null;
			while((tmp = br.readLine()) != null) {
				strBuf.append(tmp);
			}
			// The whole body must be a top-level JSON array; anything else throws and is reported
			// as an exception.
			JSONArray jsonArray = new JSONArray(strBuf.toString());
			System.err.println("URL=" + fullURL);
			System.err.println("Gotted json array:" + jsonArray.length());
			int i = 0;
			while(i < jsonArray.length()) {

				JSONObject jo = jsonArray.getJSONObject(i);
				if(jo == null) {
					return "Err 1:" + i;
				}

				String presenter = jo.getString("programme");
				String presenter2 = jo.getString("anchor_name");
				String startTime = jo.getString("start");
				String endTime = jo.getString("end");

				TimeSlot timeSlot = new TimeSlot(sch.zone);
				// The anchor name is appended on a new line only when it is non-empty.
				if(presenter2.length() > 0) {
					presenter += "\n" + presenter2;
				}

				timeSlot.title = presenter;
				// Longer times are cut to "HH:MM", so "06:30:00" becomes "06:30".
				if(startTime.length() > 5) {
					startTime = startTime.substring(0, 5);
				}

				int min = TimeParser.parseMinutes(startTime);
				if(min < 0) {
					// A bad start time and a bad end time both return "Err 2".
					return "Err 2";
				}
				timeSlot.startMinute = min;
				if(endTime.length() > 5) {
					endTime = endTime.substring(0, 5);
				}
				min = TimeParser.parseMinutes(endTime);
				if(min < 0) {
					return "Err 2";
				}
				timeSlot.endMinute = min;


				sch.addSlot(timeSlot);

				++i;

			}


			if(sch.getSlots() == null || sch.getSlots().size() <= 0) {
				return "HK_Cr: Failed to parse";
			}

			//Make the schedule expire every fresh hour (GMT+8)
			long now = System.currentTimeMillis();
			// Adds an hour, then subtracts the minutes already past the hour, giving the next full
			// hour.
			sch.expireAt = now + (60 * 60 * 1000) - (now + (60 * 60 * 1000 *8)) % (60 * 60 * 1000);
			System.out.println("Sched expiring in "  + ((sch.expireAt - now) / 1000 / 60) + " minutes"); 
			sch.mergeDuplicates();
			currentSchedule = sch;

		} catch(Exception e) {
			e.printStackTrace();
			return "HK_Cr: Exception"; 
		}

		return null;

	}

	@Override
	protected String updateSlot() {
		Schedule s = this.currentSchedule;
		if(s == null)
			s = this.schedule;
		if(s != null) {
			// Minute of day in GMT+8, e.g. 02:30 UTC gives 630, which is 10:30.
			int myTime =  (int)(((System.currentTimeMillis() + 8*60*60*1000) % (24*60*60*1000)) / 60000);
			currentSlot = s.findAt(myTime);
		}
		return null;
	}


	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		return null;
	}


}
