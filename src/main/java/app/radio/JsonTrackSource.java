/*
 * Fetches now-playing JSON from the URL held in channelId and copies song_title, artist_title and
 * the optional album_art into the TrackInfo. process then truncates those fields and uses
 * album_art for the art download.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonTrackSource extends HttpMetaSource
{

   public JsonTrackSource() {
       super(JsonTrackSource.class.toString());
   }

   @Override
   protected String fetchMeta(String url, String streamUrl, TrackInfo meta)
   {
      connection = super.openConnection(super.getChannelId(), false);

      BufferedReader rd = null;
      String errMsg = null;
      try {
         rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

         JsonObject json = (JsonObject) JsonIo.parse(rd);

         JsonIo.writeValue(System.out, 0, json);

         String song = json.getString("song_title");
         String artist = json.getString("artist_title");
         String album = null;
         if (json.containsKey("album_art"))
         {
            album = json.getString("album_art");
         }
         if (album != null)
         {
            album = album.replace("\\/", "/");
         }
         meta.artist = artist;
         meta.title = song;
         meta.album = album;

         return null;
      }
      catch(Exception e) {
         // Any exception, including the one thrown when openConnection returned null, yields the
         // generic "Failed".
         e.printStackTrace();
         errMsg = "Failed";
      }
      finally {
         if (rd != null)
            try { rd.close(); } catch(IOException ioe) {}
      }
      return errMsg;
   }
}
