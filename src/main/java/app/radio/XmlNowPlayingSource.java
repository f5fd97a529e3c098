/*
 * Reads the current track from an XML NowPlaying document at the URL held in channelId. It takes
 * Artist, Title and Album from the first Current record found under NowPlaying.
 */
package app.radio;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.List;

/**
 * Grabs data from site in XML, using NowPlaying struct advanced syntax
 *
 */
//<NowPlaying MetaMode="Advanced"><Current><Artist>Future</Artist><Title>Hate Love Sex Suicide</Title><Album>FUTURE</Album><TitleUUID>1929897</TitleUUID></Current></NowPlaying>

public class XmlNowPlayingSource extends HttpMetaSource
{

   public XmlNowPlayingSource() {
       super(XmlNowPlayingSource.class.toString());
   }

   @Override
   protected String fetchMeta(String url, String streamUrl, TrackInfo meta)
   {
      // This local variable shadows the field, but openConnection has already stored the same
      // connection there, so process still closes it.
      HttpURLConnection connection = super.openConnection(super.getChannelId(), false);
      if (connection == null)
         return "Cant connect";

      InputStream rd = null;
      String errMsg = null;
      try {
         rd = connection.getInputStream();

         List<Hashtable<String,String>> tracks = XmlParser.extractRecords(rd, new String[] {"NowPlaying","Current"});
         // Both an empty record list and any exception report "Failed to parse", leaving meta
         // empty so process keeps the previous track.
         if (tracks.size() > 0) {
            Hashtable<String,String> row = tracks.get(0);
            String artist = row.get("Artist");
            String track = row.get("Title");
            String album = row.get("Album");
            meta.artist = artist;
            meta.title = track;
            // The album is appended to the title unless it is empty or equal to the title; Title X
            // with Album Y gives "X, Y".
            if (album == null || album.length() == 0 || album.equals(meta.title))
               {}
            else
               meta.title += ", "+album;
         } else
            errMsg = "Failed to parse";
      }
      catch (Exception e) {
         e.printStackTrace();
         errMsg = "Failed to parse";
      }
      finally {
         if (rd != null)
            try { rd.close(); } catch(Exception e) {}
      }
      return errMsg;
   }
}
