/*
 * Requests the schedule JSON for today's GMT+8 date and finds the first array element whose
 * channel_id equals the channel id. Each of that element's programmes becomes a TimeSlot with a
 * name and start and end minutes. On success the schedule is stored in currentSchedule with an
 * expiry at the next full GMT+8 hour. updateSlot picks the slot for the current GMT+8 minute.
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

public class DbcApiScheduleLoader  extends HttpMetaSource {

	/**
	 * XXX111, XXX222 and XXX333 are replaced by the year and the two-digit month and day; %2F is
	 * an encoded '/', so the query decodes to year/month/day.
	 */
	static String scheduleUrl = 
		"http://www.dbc.hk/api/api/schedule?date=XXX111%2FXXX222%2FXXX333";

	public DbcApiScheduleLoader() {
		super(DbcApiScheduleLoader.class.toString());
	}

	@Override
	protected String updateSlot() {
		Schedule s = this.currentSchedule;
		if(s == null)
			s = this.schedule;
		if(s != null) {
			// Minute of day in GMT+8: UTC millis shifted eight hours, taken modulo one day,
			// divided by 60000.
			int myTime =  (int)(((System.currentTimeMillis() + 8*60*60*1000) % (24*60*60*1000)) / 60000);
			currentSlot = s.findAt(myTime);
		}
		return null;
	}

	@Override
	protected String fetchSchedule() {
		if(channelId == null)
			return null;
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0800"));
		int year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added before the value goes into the URL.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		
	    // Month and day are zero-padded to two digits, so 3 becomes "03".
	    String strMonth = month + "";
	    if (month < 10) {
	       strMonth = "0" + month;
	    }
	    String strDay = day + "";
	    if (day < 10) {
	      strDay = "0" + day;
	    }

		String fullURL = scheduleUrl.replace("XXX111", "" + year)
				.replace("XXX222", "" + strMonth)
				.replace("XXX333", "" + strDay);
		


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
			// The body is joined without line breaks before JSON parsing, and each line is also
			// echoed to stderr.
			while((tmp = br.readLine()) != null) {
				strBuf.append(tmp);
				System.err.println(tmp);
			}
			JSONArray jsonArray = new JSONArray(strBuf.toString());
			int i = 0;
			while(i < jsonArray.length()) {
				JSONObject jo = jsonArray.getJSONObject(i);
				if(jo == null) {
					return "Err 1:" + i;
				}
				// With org.json, getString throws when a key is missing; that lands in the catch
				// and yields the generic exception message.
				if(jo.getString("channel_id").equals(super.getChannelId())) {
					String err = parseProgrammes(jo.getJSONArray("programmes"), sch);
					if(err != null) {
						return err;
					}
					// Only the first matching channel is parsed; with no match, sch stays empty
					// and the check below reports a parse failure.
					break;
				}
				++i;
			} //end while()
			

			if(sch.getSlots() == null || sch.getSlots().size() <= 0) {
				return "HK_Dbc: Failed to parse";
			}
			
			//Make the schedule expire every fresh hour (GMT+8)
			long now = System.currentTimeMillis();
			// Expires at the next full hour: with the current time at 10:20, that is 40 minutes
			// away.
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
	
	/**
	 * Converts each programme in order and stops at the first bad time with "ps 2" or "ps 3" plus
	 * its index. In that case fetchSchedule returns the error without publishing the partly filled
	 * schedule.
	 */
	private String parseProgrammes(JSONArray arr, Schedule sch) {
		int i = 0;
		try {
			while(i < arr.length()) {
				JSONObject jo = arr.getJSONObject(i);
				if(jo == null) {
					return "ps 1:" + i;
				}

				String name = jo.getString("name");
				String startTime = jo.getString("start_time");
				String endTime = jo.getString("end_time");

				TimeSlot timeSlot = new TimeSlot(sch.zone);
				timeSlot.title = name;
				// A negative result marks a time that could not be parsed.
				int min = TimeParser.parseMinutes(startTime);
				if(min < 0) {
					return "ps 2:" + i;
				}

				timeSlot.startMinute = min;
				min = TimeParser.parseMinutes(endTime);
				if(min < 0) {
					return "ps 3:" + i;
				}
				timeSlot.endMinute = min;
				
				sch.addSlot(timeSlot);
				
				++i;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return "ps excp:" + e.getMessage();
		}
		return null;
	}

	/**
	 * No track metadata is provided here.
	 */
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		return null;
	}
}
