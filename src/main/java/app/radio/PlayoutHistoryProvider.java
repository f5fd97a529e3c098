/*
 * Queries a playout-history API for the station named by the channel id and parses the reply with
 * JsonIo as a JSON array. From the first entry it uses the "song" object, copying "track",
 * "artist" and an optional "coverUrl" into title, artist and album. The body is decoded as UTF-8
 * unless a constructor supplies another charset. The two-argument constructor also passes a
 * caller-chosen tag to the superclass instead of the class name.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlayoutHistoryProvider extends HttpMetaSource {
	private static final String tag = PlayoutHistoryProvider.class.getSimpleName();
	private String charset = "UTF-8";

	public PlayoutHistoryProvider() {
		super(PlayoutHistoryProvider.class.toString());
	}
	
	public PlayoutHistoryProvider(String charset) {
		super(PlayoutHistoryProvider.class.toString());
		this.charset = charset;
	}

	public PlayoutHistoryProvider(String tag, String charset) {
		super(tag);
		this.charset = charset;
	}
	
	@Override
	protected String fetchMeta(String seq, String suffix, TrackInfo track) {
    	String url = "http://laylio.radioactive.sg/api/playouthistory?stationId=ZZXXCC";
    	// The ZZXXCC placeholder in the template is replaced by the channel id.
    	url = url.replace("ZZXXCC", super.getChannelId());
        connection = super.openConnection(url, false);
		
       	BufferedReader rd = null;
        try {
			InputStream is = connection.getInputStream();
			rd = new BufferedReader(new InputStreamReader(is, charset));

			// A body whose top level is not an array fails this cast; the exception is caught
			// below and reported as "Failed".
			JsonArray array = (JsonArray)JsonIo.parse(rd);
			JsonObject obj = array.getObject(0);
			obj = obj.getObject("song");
			
			// A null "song" object returns "Not found", leaving the track untouched.
			if (obj != null) {
		    	String title = obj.getString("track");
		    	String artist = obj.getString("artist");
		    	// When "coverUrl" is absent the album is set to null, replacing any earlier cover
		    	// address.
		    	String coverlUrl = obj.containsKey("coverUrl") ? obj.getString("coverUrl") : null;
				track.artist = artist;
				track.title = title;
				track.album = coverlUrl;
			} else return "Not found"; 
		} catch (Exception e1) {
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
