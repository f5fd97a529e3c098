/*
 * Requests a song-info page for the channel id, joins its lines, and converts the HTML to plain
 * text with Html.fromHtml. The text before the first line break becomes the artist and the rest
 * the title. Returns "Cant connect" when no connection opens, "Failed to parse" on an IOException,
 * and null otherwise.
 */
package app.radio;

import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MediacorpSongInfoProvider extends HttpMetaSource {
	public MediacorpSongInfoProvider() {
		super(MediacorpSongInfoProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
		String url = "http://radio.mediacorp.sg/RadioLive/radioliveplayer/songInfo.asp?id=" + this.channelId;
        if (super.openConnection(url, false) == null)
        	return "Cant connect";
	    
       	BufferedReader rd = null;
        try {
			InputStream is = connection.getInputStream();
			rd = new BufferedReader(new InputStreamReader(is));

			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line=rd.readLine()) != null) {
				sb.append(line);
			}
			String meta = Html.fromHtml(sb.toString()).toString();
			
			// first line is the artist, the rest the title
			int cr = meta.indexOf('\n');
			// Needs a break with at least one character after it: "A\nB" gives cr=1, 2<3, so
			// artist is "A" and title "B", while "A\n" leaves the track unchanged and still
			// returns null.
			if (cr != -1 && (cr+1) < meta.length()) {
				track.artist = meta.substring(0, cr).trim();
				track.title = meta.substring(cr+1).trim();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return "Failed to parse";
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (IOException ignore) {}
		}
		return null;
	}
}
