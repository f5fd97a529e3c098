/*
 * Reads plain text from the URL held as the channel id and uses only the first line that is not
 * blank after trimming. That line splits on '|' or else on its first '-', with the artist before
 * the separator and the title after it. Null is returned once that line is handled, or "Cant find
 * current song" when every line is blank or the body is empty.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlainTextSongProvider extends HttpMetaSource {
  private static final String tag = PlainTextSongProvider.class.getSimpleName();
  
	public PlainTextSongProvider() {
		super(PlainTextSongProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
		String url = super.getChannelId();
		connection = super.openConnection(url, false);
		
       	BufferedReader rd = null;
        try {
			InputStream is = connection.getInputStream();
			rd = new BufferedReader(new InputStreamReader(is));
			while (true) {
				String line = rd.readLine();
				if (line == null)
					break;
				line = line.trim();
				if (TextUtils2.isNullOrEmpty(line))
					continue;
				// '|' takes precedence; only a line without any '|' falls back to splitting on
				// '-'.
				int split = line.indexOf('|');
				if (split == -1)
					split = line.indexOf('-');
				int i = 0;
				if (split != -1) {
					track.artist = line.substring(0, split).trim();
					line = line.substring(split+1).trim();	
					// Skips leading spaces and dashes left after the separator: "A - - B" leaves
					// "- B" after trimming, so i reaches 2 and the title is "B".
					while (i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '-'))
						++i;
					track.title = line.substring(i);
				} else
					track.title = line;
				return null;
			}
			return "Cant find current song";
		} catch (Exception e1) {
			e1.printStackTrace();
			return e1.getMessage();
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (Exception ignore) {}
		}
	}
}
