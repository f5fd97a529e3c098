/*
 * Supplies a program schedule instead of per-track metadata, so fetchMeta always returns null.
 * fetchSchedule downloads the channel's program list and turns each entry's "HH:MM" start and end
 * into minutes of the day. It appends these as named slots to a Schedule in Asia/Taipei time,
 * merges duplicates, and stores the result as currentSchedule with an expiry at the next 16:00
 * UTC. updateSlot then picks the current slot from that schedule.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramScheduleProvider extends HttpMetaSource {

	public ProgramScheduleProvider() {
		super(ProgramScheduleProvider.class.toString());
	}
		
	@Override
	protected String updateSlot()
	{
		// Prefers the freshly fetched currentSchedule and falls back to the schedule field; with
		// neither, currentSlot is left as it was.
		Schedule schedule = this.currentSchedule != null ? this.currentSchedule : this.schedule;
		if (schedule != null) {
			long curTime = System.currentTimeMillis();
			final long offset = 28800000 % 86400000L;
			long virtual = (curTime + offset) % 86400000L / 60000L;
			currentSlot = schedule.findCurrent();
		}
		return null;
	}

	@Override
	protected String fetchSchedule() {
		// With no channel id, nothing is fetched and no error is reported.
		if (this.channelId == null)
			return null;
		String url = "http://hichannel.hinet.net/radio/getProgramList.do?channelId=" + this.channelId;
		HttpURLConnection con = super.openConnection(url, false);
		if (con== null)
			return  "Failed to connect";
	    
	    try {
			InputStream st = con.getInputStream();
			BufferedReader rd = new BufferedReader(new InputStreamReader(st));

			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line=rd.readLine()) != null) {
				sb.append(line);
			}
			st.close();
			Schedule schedule = new Schedule(TimeZone.getTimeZone("Asia/Taipei"));
			schedule.revision = 8 * 60;
			JSONObject program = new JSONObject(sb.toString());
			JSONArray array = program.getJSONArray("list");
			for (int i=0; i<array.length(); i++) {
				JSONObject prog = array.getJSONObject(i);
				String start = prog.getString("start_time");
				String end = prog.getString("end_time");
				String name = prog.getString("name");
				int start1 = parseMinutes(start);  // always minute resolution
				int end1 = parseMinutes(end);
				// One bad time aborts the whole list, so no partial schedule is stored and the
				// previous currentSchedule stays in place.
				if (start1 < 0 || end1 < 0)
					throw new Exception("Parse time");
				schedule.appendSlot(start1, end1, name);
			}
			long curTime = System.currentTimeMillis();  // expire at the next 16:00 UTC
			// Here offset is the time since 00:00 UTC, and 16:00 UTC is midnight in Taipei
			// (UTC+8). At 10:00 UTC it expires 6 hours later; at 20:00 UTC it expires 24-4=20
			// hours later; at exactly 16:00 UTC it expires a full day later.
			long offset = curTime % 86400000L;
			if (offset < (16 * 3600000L))
				schedule.expireAt = curTime + (16 * 3600000L - offset);
			else
				schedule.expireAt = curTime + 86400000L - (offset - (16 * 3600000L));
			schedule.mergeDuplicates();
			this.currentSchedule = schedule;
		} catch (Exception e) {
			e.printStackTrace();
			return "Failed";
		}
		return null;
	}
	
	/**
	 * Converts "H:M" to minutes after midnight: "07:30" gives 30+7*60=450. A missing colon or a
	 * non-numeric part gives -1, and the range is not checked.
	 */
	private int parseMinutes(String time) {
		int start = time.indexOf(':');
		if (start == -1)
			return -1;
		int hour1, minute1;
		try {
			hour1 = Integer.parseInt(time.substring(0, start));
			minute1 = Integer.parseInt(time.substring(start+1));
		} catch (Exception e) {
			return -1;
		}
		return minute1 + hour1 * 60;
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
	  return null;
	}
}
