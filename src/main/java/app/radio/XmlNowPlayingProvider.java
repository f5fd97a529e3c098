/*
 * Opens the URL held as the channel id and hands the XML stream to XmlParser.extractAttributes.
 * The parser follows the nowplaying-info-list / nowplaying-info / property path and keys values by
 * their "name" attribute. The values for track_artist_name, cue_title and track_cover_url become
 * the track's artist, title and album. Returns "Cant connect" without a connection, "Failed to
 * parse" on any exception, and null otherwise.
 */
package app.radio;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;

public class XmlNowPlayingProvider extends HttpMetaSource {
	private static final String tag = XmlNowPlayingProvider.class.getSimpleName();

	public XmlNowPlayingProvider() {
		super(XmlNowPlayingProvider.class.toString());
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
		Logger3.logDebug(tag, "Meta STW");
       	HttpURLConnection con = super.openConnection(super.getChannelId(), false);
		
        if (con == null)
        {
          Logger3.logDebug(tag, "Meta STW 2");
          return "Cant connect";
        }
	    
       	InputStream rd = null;
        try {
			rd = con.getInputStream();
			// values are looked up by their "name" attribute along this element path
			final String[] nameKeys = {"nowplaying-info-list", "nowplaying-info", "property"};    
			final Hashtable<String,String> firstValues = XmlParser.extractAttributes(rd, nameKeys, "name", null); 
			// Hashtable.get returns null for an absent key, so a missing property clears that
			// field instead of keeping its old value.
			track.artist = firstValues.get("track_artist_name");
			track.title = firstValues.get("cue_title");
			track.album = firstValues.get("track_cover_url");
			
			Logger3.logDebug(tag, "Meta STW 3 " + track.artist + " " + track.title);
		} catch (Exception e1) {
			e1.printStackTrace();
			return "Failed to parse";
		} finally {
			try {
				if (rd != null)
					rd.close();
			} catch (Exception ignore) {}
		}
		return null;
	}
}
