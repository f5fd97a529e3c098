/*
 * Builds a program schedule for a Hong Kong station by scraping an HTML schedule page, then picks
 * the slot that covers the current minute. fetchSchedule puts channelId into the page URL and
 * reads the body line by line through readNextLine. It hands each line starting with "<td " to
 * parseRow, which reads the cells that follow and fills one TimeSlot when they parse. The parsed
 * slots go into a Schedule that expires at the next whole hour and is stored in the shared
 * currentSchedule field. updateSlot later reads that field, or the configured schedule, to set
 * currentSlot; no track metadata is fetched here.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.TimeZone;

/**
 * Reads the program schedule from the 881903 guide
 *
 */
public class Hk881ScheduleSource extends HttpMetaSource
{
   /**
    * XXX111 is a placeholder that fetchSchedule replaces with the channel id.
    */
   static String SCHEDULE_URL_TEMPLATE = "http://www.881903.com/Page/ZH-TW/programschedule.aspx?TabStripId=XXX111";

   public Hk881ScheduleSource() {
       super(Hk881ScheduleSource.class.toString());
   }


   @Override
   protected String updateSlot()
   {
      // Prefers the freshly parsed schedule over the one passed to configure; with neither,
      // currentSlot is left as it was.
      Schedule s = currentSchedule != null ? currentSchedule : schedule;
      if (s != null) {
         long now = System.currentTimeMillis();
         // Shifts UTC forward by 8 hours (28800000 ms), then takes the minutes since local
         // midnight; for example, 16:30 UTC becomes 00:30, so at is 30.
         now += 28800000L;
         int at = (int) ((now % 86400000L)/60000);
         currentSlot = s.findAt(at);
      }
      return null;
   }

   @Override
   protected String fetchSchedule()
   {
      if (super.channelId == null)
         return null;
      String url = SCHEDULE_URL_TEMPLATE;
      url = url.replace("XXX111", super.channelId);

      HttpURLConnection connection = super.openConnection(url, false);
      if (connection == null)
         return "Failed to connect";

      try {
         Schedule s = new Schedule(TimeZone.getTimeZone("Asia/Hong_Kong"));

         InputStream rd = connection.getInputStream();
         BufferedReader in = new BufferedReader(new InputStreamReader(rd));
         boolean good = false;
         String line = null;
         TimeSlot sl = new TimeSlot(s.zone);
         while ( (line = readNextLine(in, "</td")) != null) {
            if (!line.startsWith("<td "))
               continue;
            // so every <td ..> is a potential row
            int rowRes = parseRow(in, sl);
            // parseRow writes into sl only when it returns 0, so after a failed row the same
            // untouched slot is reused. After a success a fresh slot is made, so the added one is
            // not overwritten. Unparsable cells before the first good row are simply skipped.
            if (rowRes == 0) {
               // success
               s.addSlot(sl);
               sl = new TimeSlot(s.zone);
               good = true;
            } else {
               if (good == true) {
                  // found rows before; and now one not parsable. Assume done parsing.
                  break;
               }
            }
         }
         if (good) {
            long now = System.currentTimeMillis();
            // The 8-hour offset is a whole number of hours, so this gives the start of the next
            // hour; at 10:20 the schedule expires at 11:00, 40 minutes away.
            s.expireAt = (now - (now+28800000)%3600000) + 3600000L; // HRK time, meh
            System.out.println("Sched expiring in "+((s.expireAt - now)/60000)+" minutes");
            s.mergeDuplicates();
            currentSchedule = s;
            return null;
         } else
            return "HK_Cr: Failed to parse";

      } catch(Exception e) {
         e.printStackTrace();
         return "HK_Cr: Exception";
      }
   }

   /**
    * Reads one row as a fixed sequence: a time range line, then four cells each holding an anchor.
    * The first anchor gives title, the second artist, the third is read and dropped, and the
    * fourth gives songTitle. After that, any "|" lines, each followed by an anchor, append that
    * anchor's text after a comma. Returns 0 on success and a distinct non-zero code for each
    * failing step; s is written only on success.
    */
   private int parseRow(BufferedReader in, TimeSlot s) throws IOException
   {
      String line = readNextLine(in, "</td");
      if (line == null)
         return 1;
      // 2300-0505
      Pair<Integer,Integer> p = new Pair<>();
      if (TimeParser.parseRange(line, p) != 0)
         return 2;
      // expect <TD?>
      line = readNextLine(in, "</td");
      if (line == null)
         return 11;
      if (!line.startsWith("<td ") && !line.startsWith("<TD "))
      {
         System.err.println(line);
         return 12;
      }
      // expect A with title
      line = readNextLine(in, "</td");
      if (line == null)
         return 13;
      if (!line.startsWith("<a ") && !line.startsWith("<A "))
         return 14;
      String title = XmlParser.extractInnerText(line);
      if (title == null)
         return 15;

      // TD ended here....

      // expect TD
      line = readNextLine(in, "</td");
      if (line == null)
         return 21;
      if (!line.startsWith("<td ") && !line.startsWith("<TD "))
         return 22;

      // expect A with title
      line = readNextLine(in, "</td");
      if (line == null)
         return 23;
      if (!line.startsWith("<a ") && !line.startsWith("<A "))
         return 24;
      String artist = XmlParser.extractInnerText(line);
      if (artist == null)
         return 25;

      // advance to 5th
      line = readNextLine(in, "</td");
      if (line == null)
         return 31;
      if (!line.startsWith("<td ") && !line.startsWith("<TD "))
         return 32;
      // ignore one...
      line = readNextLine(in, "</td");
      if (line == null)
         return 33;
      if (!line.startsWith("<a ") && !line.startsWith("<A "))
         return 34;
      if (XmlParser.extractInnerText(line) == null)
         return 35;
      // use 5th for songTitle
      line = readNextLine(in, "</td");
      if (line == null)
         return 41;
      if (!line.startsWith("<td ") && !line.startsWith("<TD "))
         return 42;
      // With "dummy" as the skip prefix, only blank lines (and lines starting with dummy or DUMMY)
      // are skipped, so closing-cell lines are returned from here on.
      line = readNextLine(in, "dummy");
      if (line == null)
         return 43;
      if (!line.startsWith("<a ") && !line.startsWith("<A "))
         return 44;
      String songTitle = XmlParser.extractInnerText(line);
      if (songTitle == null)
         return 45;
      // post-TD here
      while( (line = readNextLine(in, "dummy")) != null) {
         if (line.startsWith("|")) {
            line = readNextLine(in, "dummy"); // assume A
            if (line != null && (line.startsWith("<a ") || line.startsWith("<A "))) {
               String art = XmlParser.extractInnerText(line);
               if (art != null)
                  songTitle += ","+art;
            }
         } else
            break;
      }
      s.startMinute = p.first;
      s.endMinute = p.second;
      // Example: artist "A", title "T" and songTitle "S,B" give "A\nT\nS,B".
      s.title = artist+"\n"+title+"\n"+songTitle;
      return 0;
   }

   /**
    * Returns the next trimmed, non-blank line that does not start with skipUpTo in all lower case
    * or all upper case, or null at end of stream. With "</td" both "</td>" and "</TD>" are
    * skipped, but "</Td>" is not.
    */
   private String readNextLine(BufferedReader in, String skipUpTo) throws IOException
   {
      String line = null;
      while((line = in.readLine()) != null) {
         line = line.trim();
         if (line.length() <= 0)
            continue;
         if (line.startsWith(skipUpTo.toLowerCase()) || line.startsWith(skipUpTo.toUpperCase()))
            continue;
         return line;
      }
      return line;
   }


   @Override
   protected String fetchMeta(String url, String streamUrl, TrackInfo meta)
   {
      return null;
   }
}
