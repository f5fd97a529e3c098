/*
 * Requests a JSON song list for the area given in suffix through CachingHttpFetcher, then takes
 * the "now_playing" string. It keeps only the text after the first fullwidth colon (U+FF1A),
 * removes text between '<' and '>', and splits it into artist and title at the first '-'. If the
 * string is empty or has no such colon, the track is left unchanged and null is returned. Any
 * exception's message is returned as the error.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KissSongListProvider extends HttpMetaSource {

	public KissSongListProvider() {
		super(KissSongListProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String tag, String suffix, TrackInfo track) {
		String url = "http://www.kiss.com.tw/templates/header_songlist_json.php?area=" + suffix;
		CachingHttpFetcher fetcher = new CachingHttpFetcher(url);
		String error = null;
		try {
			InputStream is = fetcher.open();
			InputStreamReader r = new InputStreamReader(is);
			BufferedReader rd = new BufferedReader(r);
			
			// Exactly one character is discarded before parsing, so the JSON must begin at the
			// body's second character.
			rd.read();
			JsonObject obj = (JsonObject)JsonIo.parse(rd);
			String s = obj.getString("now_playing");
			if (s.length() != 0 && s.indexOf(0xFF1A) != -1) {
				s = s.substring(s.indexOf(0xFF1A) + 1);
				s = TextUtils2.stripDelimited(s, '<', '>');
				int split = s.indexOf('-');
				String artist, title;
				// Without a '-', artist is set to null and the whole trimmed text becomes the
				// title.
				if (split == -1) {
					artist = null;
					title = s.trim();
				} else {
					// Splits at the first '-': "A - B" gives artist "A" and title "B", and a
					// hyphen inside the artist name would cut it short.
					artist = s.substring(0, split).trim();
					title = s.substring(split+1).trim();
				}
				track.artist = artist;
				track.title = title;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage();
		}
		return error;
	}
}
