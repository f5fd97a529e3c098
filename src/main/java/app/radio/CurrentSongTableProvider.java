/*
 * Fetches an HTML page from the channel's address and reads it whole, using the configured charset
 * or the platform default when none is set. It then cuts out the text between the "Current Song:"
 * label and the next "</tr>", strips the markup, and splits the result into artist and title. The
 * separator tried first is "|", then " - ", then a bare "-"; with no separator the whole text
 * becomes the artist. Results go into the passed TrackInfo, and the method returns null on success
 * or a short error string otherwise.
 */
package app.radio;

import android.text.Html;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class CurrentSongTableProvider extends HttpMetaSource {
	private static final String tag = CurrentSongTableProvider.class.getSimpleName();
	HttpURLConnection pageConnection;
	/**
	 * Null here leaves decoding to InputStreamReader's default charset; the second constructor
	 * sets it.
	 */
	String charset = null;

	public CurrentSongTableProvider() {
		super(CurrentSongTableProvider.class.toString());
	}
	
	public CurrentSongTableProvider(String charset) {
		super(CurrentSongTableProvider.class.toString());
		this.charset = charset;
	}

	@Override
	protected String fetchMeta(String sequence, String suffix, TrackInfo track) {
		// The connection is stored in a field, so it stays on the instance after this call
		// returns.
		pageConnection = super.openConnection(super.getChannelId(), true);
		
		if (this.pageConnection == null)
			return "Cant connect";
	    
		InputStream is = null;
		try {
			is = pageConnection.getInputStream();
			InputStreamReader reader;
			if (charset == null)
				reader = new InputStreamReader(is);
			else {
				reader = new InputStreamReader(is, charset);
				Logger2.debug(tag, "******* charset=" + charset);
			}
			char[] cbuf = new char[1024];
			CharArrayWriter caw = new CharArrayWriter();
			// Reads in 1024-char chunks until end of stream, so the whole page is in memory before
			// any search.
			while (true) {
			       int len = reader.read(cbuf);
			       if (len == -1)
			               break;
			       caw.write(cbuf, 0, len);
			}
			String html = caw.toString();
			
			if (html == null)
				return "Null meta";
			
			final String startTag = "Current Song:";
			final int startTagIndex = html.indexOf(startTag);
			if (startTagIndex == -1)
				return "Cant detect '" + startTag + "'";
			
			final String endTag = "</tr>";
			// Searching from just after the label's start means the "</tr>" that closes the
			// label's own row is the one found.
			final int endTagIndex = html.indexOf(endTag, startTagIndex+1);
			final int songIndex = startTagIndex + startTag.length();
			// Catches both a missing end tag (-1) and an empty span where "</tr>" follows the
			// label directly.
			if (endTagIndex <= songIndex)
				return "Cant detect '" + endTag + "'";
			
			String line = html.substring(songIndex, endTagIndex);
			String meta = Html.fromHtml(line).toString().trim();
			if (meta.length() > 0) {
				int split = meta.indexOf("|");
				if (split == -1) {
					split = meta.indexOf(" - ");
					// For "Artist - Title", split lands on the '-' itself, giving "Artist " before
					// it and " Title" after it; both are then trimmed.
					if (split != -1)
						split += 1;
				}
				if (split == -1)
					split = meta.indexOf('-');
				if (split != -1) {
					String artist = meta.substring(0, split).trim();
					String title = meta.substring(split+1).trim();
					// This placeholder text becomes null, so a placeholder value clears the field
					// instead of showing it.
					if ("Information Not Entered by Broadcaster".equals(artist))
						artist = null;
					if ("Information Not Entered by Broadcaster".equals(title))
						title = null;
					// strip a trailing tag of the form [xxx]
					if (title != null && title.length() > 5 && title.charAt(title.length()-1) == ']'
							&& title.charAt(title.length()-5) == '[')
						title = title.substring(0, title.length()-5);
					track.artist = artist;
					track.title = title;
				} else
					track.artist = meta;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return e1.getMessage();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception ignore) {}
		}
		return null;
	}
}
