/*
 * Reads a JSON array from the channel's address and copies the "artist" and "title" strings of its
 * first element into the TrackInfo. Returns null on success and "Failed" when reading or parsing
 * fails.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArraySongProvider extends HttpMetaSource {

	public JsonArraySongProvider() {
		super(JsonArraySongProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
        connection = super.openConnection(super.getChannelId(), false);
		
       	BufferedReader rd = null;
        try {
			InputStream is = connection.getInputStream();
			rd = new BufferedReader(new InputStreamReader(is));

			StringBuffer sb = new StringBuffer();
			String line = null;
			// readLine drops line breaks and none are re-added, so the lines are joined directly
			// into one JSON text.
			while ((line=rd.readLine()) != null) {
				sb.append(line);
			}
			JSONObject obj;
			try {
				JSONArray array = new JSONArray(sb.toString());
				// An empty array, a missing key or a non-array body throws here and is reported as
				// "Failed". Both values are read before either is assigned, so on failure the
				// track keeps its old values.
				obj = array.getJSONObject(0);
				String artist = obj.getString("artist");
				String title = obj.getString("title");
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
