/*
 * Reads one JSON object from the channel's address and copies its "artist" and "song" strings into
 * the TrackInfo's artist and title. Returns "Failed to connect" when no connection opens, "Failed"
 * on read or parse errors, and null on success.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class JsonSongProvider extends HttpMetaSource {
	private static final String tag = JsonSongProvider.class.getName();

	public JsonSongProvider() {
		super(JsonSongProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
        // Only the null check uses the returned connection; the stream below is read from the
        // inherited connection field.
        if (super.openConnection(this.channelId, false) == null)
        	return "Failed to connect";
	    
       	BufferedReader rd = null;
        try {
			InputStream is = connection.getInputStream();
			rd = new BufferedReader(new InputStreamReader(is));

			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line=rd.readLine()) != null) {
				sb.append(line);
			}
			JSONObject obj;
			try {
				// Both keys must be present, or getString throws and the track is left unchanged
				// with "Failed" returned.
				obj = new JSONObject(sb.toString());
				String artist = obj.getString("artist");
				String title = obj.getString("song");
				track.artist = artist;
				track.title = title;
			} catch (Exception e) {
				e.printStackTrace();
				return "Failed";
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return "Failed";
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (IOException ignore) {}
		}
		return null;
	}
}
