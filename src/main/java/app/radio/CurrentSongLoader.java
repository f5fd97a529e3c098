/*
 * Downloads the page whose URL is held in the channel id and scans it line by line for a line
 * containing "Current Song". It takes the text of the following line between its first '>' and the
 * next '<' and splits it into artist and title, which it writes into the passed TrackInfo. It
 * returns null once a song is stored, and otherwise a message saying why not.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public class CurrentSongLoader extends HttpMetaSource {

	private static final String[] SONG_MARKERS = {"Current Song", "Currently playing"};

	public CurrentSongLoader() {
		super(CurrentSongLoader.class.toString());
	}

	/**
	 * Instance field overwritten on every fetchMeta call; it keeps the latest connection after the
	 * method returns.
	 */
	HttpURLConnection connection2;	
	@Override
	protected String fetchMeta(String artist, String title, TrackInfo ret) {
		//The channel id holds the page URL here
		connection2 = super.openConnection(super.getChannelId(), false);

		BufferedReader reader = null;
		String reason = null;
		try {
			InputStream is = connection2.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			String str = null;
			do {
				str = reader.readLine();
				if(str == null) {
					reason = "Cant find current song";
					break;
				}
				if(str.indexOf("Current Song") != -1) {
					System.out.println("doLoadSongINfo - found");
					str = reader.readLine();
					System.out.println("doLoadSongINfo - str: " + str);
					// If the marker line is the last line, or the next line lacks a '>' or a later
					// '<', scanning goes on for another marker; at end of page the not-found
					// reason is returned.
					if(str == null)
						continue;
					//The line after the marker holds "artist - title" followed by a tag
					int x1 = str.indexOf('>');
					if(x1 == -1)
						continue;
					int x2 = str.indexOf('<', x1);
					if(x2 == -1)
						continue;
					x1++;
					int x3 = str.indexOf('-');
					// With no dash the whole tag text becomes the title and ret.artist is left
					// unchanged. Example: "<span>Artist - Song</span>" gives x1=6, x2=19 and
					// x3=13, so artist is "Artist" and title is "Song".
					if(x3 == -1) {
						ret.title = str.substring(x1, x2).trim();
						break;
					}
					
					String s = str.substring(x1,x3).trim();
					ret.artist = s;
					ret.title = str.substring(x3+1, x2).trim();
					break;
					
				}
			} while(true);
		} catch(Exception e) {
			e.printStackTrace();
			// The exception's message becomes the returned reason.
			reason = e.getMessage();
		} finally {
			// The reader is closed on every path; a failure while closing is ignored.
			if(reader != null)
				try {
					reader.close();
				} catch(Exception ex) {}
		}

		return reason;

	}

}
