/*
 * Reads the current track for one channel from an on-air JSON feed. It picks the program by play
 * time, falls back to the entry whose status is playing, and decodes HTML in artist and title
 * before filling the TrackInfo.
 */
package app.radio;

import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SbsGuideSource extends HttpMetaSource
{

   public SbsGuideSource() {
       super(SbsGuideSource.class.toString());
   }

   @Override
   protected String fetchMeta(String url, String streamUrl, TrackInfo meta)
   {
      // The channel id replaces the ZZXX placeholder; the url argument is ignored.
      url = "https://www.sbs.com.au/guide/ajax_on_air_data/filtered_by_channel/channel/ZZXX";
      url = url.replace("ZZXX", super.getChannelId());
      connection = super.openConnection(url, false);

      BufferedReader rd = null;
      String errMsg = null;
      try {
         rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

         JsonArray arr = JsonIo.parseArray(rd);
         // Only the first channel object in the array is read.
         JsonObject json = arr.getObject(0);

         JsonArray programs = json.getArray("programs");
         int n = programs.size();

         String curTitle = null;
         String curArtist = null;
         String curTrackImg = null;

         // playtime is compared in seconds, so the current time is converted from milliseconds.
         long tsNow = System.currentTimeMillis()/1000;

         for (int i = 0; i < n; i++) {
            JsonObject p = programs.getObject(i);
            long ts = p.getLong("playtime");

            // Takes the first program in array order whose playtime is not after now; for example,
            // playtime 1000 with now 1005 is chosen. The order of the feed therefore decides which
            // already-started track wins.
            if (tsNow >= ts) {
               // we want current playing track.
               // this should be last one which was started before now
               curTitle = p.getString("title");
               curArtist = p.getString("artist");
               if (p.containsKey("image"))
                  curTrackImg = p.getString("image");
               break;
            }
         }

         // Runs only when every program has a future playtime; the first entry whose status is
         // playing is then used.
         if (curTitle == null)
         {
            // well, all tracks start in future - return playing track (might be fallback track)
            for (int i = 0; i < n; i++) {
               JsonObject p = programs.getObject(i);
               String status = p.getString("status");
               if (status.equals("playing"))
               {
                  curTitle = p.getString("title");
                  curArtist = p.getString("artist");
                  if (p.containsKey("image"))
                     curTrackImg = p.getString("image");
                  break;
               }
            }
         }


         if (curTrackImg != null)
            curTrackImg = curTrackImg.replace("\\/", "/");

         // Without a title no metadata is written, and the error keeps process from replacing the
         // previous track.
         if (curTitle == null) {
            errMsg = "Failed";
         } else {
            // Html.fromHtml decodes markup and entities such as &amp; into plain text.
            meta.artist = Html.fromHtml(curArtist).toString();
            meta.title = Html.fromHtml(curTitle).toString();
            meta.album = curTrackImg;
         }
      }
      catch(Exception e) {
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
