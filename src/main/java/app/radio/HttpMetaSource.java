/*
 * Base worker that polls one station over HTTP for now-playing metadata, cover art and a program
 * schedule. configure supplies the URL, channel id, previous track, schedule and art cache
 * directory. Each process() call then runs, in order: fetchMeta, then an art cache lookup or
 * download, then fetchSchedule when the schedule is missing or expired, then updateSlot, and
 * finally closes the last connection. Subclasses override fetchMeta, fetchSchedule and updateSlot
 * and open connections through openConnection. openConnection records each open connection in the
 * shared connection field, which process and onStopping close.
 */
package app.radio;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public abstract class HttpMetaSource extends StoppableWorker
{
   private static final String TAG2 = HttpMetaSource.class.getSimpleName();

   static private HashMap<String,String> DEFAULT_HEADERS = new HashMap<>();
   static {
      DEFAULT_HEADERS.put("Connection", "close");
   }

   String sourceUrl;
   String channelId;
   Properties properties;
   TrackInfo previousMeta;
   File cacheDir;
   /**
    * Last accepted track; it is kept across calls when a fetch fails or returns empty metadata.
    */
   TrackInfo meta = null;

   /**
    * Most recent connection, set by openConnection or assigned by a subclass; it is closed at the
    * end of process and on stop.
    */
   HttpURLConnection connection;

   public void configure(String url, String channelId, Properties properties, int mode, TrackInfo meta, Schedule s, Schedule[] schedules, File artCacheDir)
   {
      this.channelId = channelId;
      this.sourceUrl = url;
      this.properties = properties;
      this.previousMeta = meta;
      this.schedule = s;
      this.schedules = schedules;
      this.cacheDir = artCacheDir;
   }

   public HttpMetaSource(String name) {
      super(name);
   }

   public String getChannelId() {
      return channelId;
   }

   public Properties getProperties() {
      return properties;
   }

   public TrackInfo getMeta()
   {
      return meta;
   }

   public Schedule getCurrentSchedule() {
      return currentSchedule;
   }
   public Schedule[] getCachedSchedules() {
      return cachedSchedules;
   }
   public TimeSlot getCurrentSlot() {
      return currentSlot;
   }

   /**
    * schedule and schedules come from configure, currentSchedule holds what a subclass parsed, and
    * currentSlot is set by updateSlot.
    */
   Schedule schedule = null;
   Schedule[] schedules = null;
   Schedule currentSchedule = null;
   Schedule[] cachedSchedules;
   TimeSlot currentSlot = null;

   @Override
   protected String process()
   {
      String errMsg = null;
      // A fresh TrackInfo on each call, so a failed or empty fetch leaves meta unchanged.
      TrackInfo newMeta = new TrackInfo();
      errMsg = fetchMeta(sourceUrl,channelId,newMeta);
      if (errMsg == null && !newMeta.isEmpty())
      {
         newMeta.artist = truncate(newMeta.artist, 60);
         newMeta.title = truncate(newMeta.title, 60);
         // A blank album becomes null, so the art step below is skipped.
         if (TextUtils2.isNullOrEmpty(newMeta.album))
            newMeta.album = null;
         meta = newMeta;
      }
      // grab art, unless it is the same track or already cached
      if (errMsg == null && meta != null && meta.album != null) {
         if (previousMeta == null || !previousMeta.sameTrack(meta)) {
            String n = toCacheFileName(meta.album);
            File c = new File(this.cacheDir, n);
            if (c.exists()) {
               // use cached copy
               meta.label = c.getAbsolutePath();
               // Refreshes the modification time of the reused file.
               c.setLastModified(System.currentTimeMillis());
               c.deleteOnExit();
            } else {
               // A download failure becomes the error that process returns; on success meta.label
               // holds the local file path.
               errMsg = downloadArt(sourceUrl, meta.album, meta, c);
               if (errMsg == null)
                  meta.label = c.getAbsolutePath();
               try {
                  // The cache is pruned only after a new download, and a pruning failure does not
                  // change the result.
                  FileUtil.deleteOldFiles(this.cacheDir, 25);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      // deal with Schedule
      if ( this.schedule == null
            || this.schedule.expireAt <= System.currentTimeMillis())
      {
         // An error from metadata or art takes precedence over an error from the schedule.
         String schedErr = fetchSchedule();
         if (errMsg == null)
            errMsg = schedErr;
         System.out.println("MetaWkr_Abs load schd");
      } else {
         System.out.println("MetaWkr_Abs reuse schd");
      }
      // fetch current time slot
      updateSlot();

      // Closes whichever connection was opened last, whether by fetchMeta, downloadArt or
      // fetchSchedule.
      if (connection != null)
      {
         try {
            connection.getInputStream().close();
         } catch(Exception ioe) {}
         connection.disconnect();
      }

      if (errMsg != null) {
         log(errMsg);
      }

      return errMsg;
   }

   private String toCacheFileName(String url) {
      return url.replace('/','_');
   }

   /**
    * A 75-character value keeps its first 60 characters; null passes through unchanged.
    */
   private String truncate(String s, int max) {
      if (s == null)
         return s;
      return (s.length() > max) ? s.substring(0, max) : s;
   }

   /**
    * These defaults report success without data, so a subclass that overrides none of them leaves
    * meta and the schedules unchanged.
    */
   protected String fetchMeta(String url, String streamUrl,TrackInfo meta)
   {
      return null;
   }

   protected String fetchSchedule()
   {
      return null;
   }
   protected String updateSlot()
   {
      return null;
   }

   @Override
   protected void onStopping() {
      disconnectQuietly(connection);
   }

   /**
    * Streams url into localFile through the shared connection; on any exception the partial file
    * is deleted and the exception's message is returned.
    */
   protected String downloadArt(String streamUrl, String url, TrackInfo meta, File localFile) {
      connection = this.openConnection(url, false);
      try {
         InputStream is = connection.getInputStream();
         BufferedInputStream fis = new BufferedInputStream(is);
         FileOutputStream fos = new FileOutputStream(localFile);
         FileUtil.copy(fis, fos);
      } catch (Exception e) {
         e.printStackTrace();
         localFile.delete();
         return e.getMessage();
      }
      return null;
   }

   /**
    * Delegates to the platform's default hostname verifier.
    */
   static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
      @Override
      public boolean verify(String s, SSLSession sslSession) {
         return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
      }
   };

   private static boolean defaultSslInstalled = false;

   /**
    * Uses the default headers, which ask the server to close the connection after the response.
    */
   protected HttpURLConnection openConnection(String url, boolean longHeader) {
      return openConnection(url, longHeader, DEFAULT_HEADERS);
   }

   // returns NULL on error - make sure to log the error message.
   protected HttpURLConnection openConnection(String url, boolean longHeader, Map<String,String> customProps)
   {
      // Returns null, after logging the reason, when the URL is malformed, the connection cannot
      // be set up or connect() fails; on success the connection is also stored in the connection
      // field.
      URL svr = null;
      try {
         svr = new URL(url);
      } catch(MalformedURLException e) {
         log("Invalid URL: "+url);
         return null;
      }
      HttpURLConnection conn = null;
      try {
         // HTTPS connections first get the process-wide default SSL socket factory and the
         // delegating hostname verifier.
         if (svr.getProtocol().toLowerCase().equals("https"))
         {
            installDefaultSsl();
            conn = (HttpsURLConnection) svr.openConnection();
            ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
         }
         else
         {
            conn = (HttpURLConnection) svr.openConnection();
         }
         // 10 s read timeout and 15 s connect timeout.
         conn.setReadTimeout(10000 /* milliseconds */);
         conn.setConnectTimeout(15000 /* milliseconds */);
         conn.setRequestMethod("GET");

         conn.setDoInput(true);

         // longHeader only adds a browser User-Agent.
         if (longHeader)
            conn.setRequestProperty( "User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:38.0) Gecko/20100101 Firefox/38.0" );

         if (customProps != null && customProps.size() > 0) {
            for(String p: customProps.keySet())
            {
               Logger.debug(TAG2, "prop "+p+" : "+customProps.get(p));
               conn.setRequestProperty(p, customProps.get(p));
            }
         }
      }
      catch(IOException ioe) {
         ioe.printStackTrace();
         conn.disconnect();
         log("Cant open URL");
         return null;
      }
      try {
         conn.connect();
         this.connection = conn;
         return conn;
      }
      catch(IOException ioe) {
         // Clears the field so a stale connection is not closed later by process or onStopping.
         this.connection = null;
         ioe.printStackTrace();
         conn.disconnect();
         log("Cant connect to URL");
         return null;
      }
   }

   /* Default trust
    */
   private static void installDefaultSsl() {
      // Runs once per process; the flag is set even when setup fails, so setup is not retried.
      if (defaultSslInstalled)
         return;
      // Install a context using the platform's default trust managers
      try {
         SSLContext sc = SSLContext.getInstance("TLS");
         // Null key and trust managers make the context use the platform defaults.
         sc.init(null, null, new java.security.SecureRandom());
         HttpsURLConnection
               .setDefaultSSLSocketFactory(sc.getSocketFactory());
      }
      catch(Exception e) {
         e.printStackTrace();
      }
      defaultSslInstalled = true;
   }
   
   protected void disconnectQuietly(HttpURLConnection connection) {
      if (connection != null)
         try {
            connection.disconnect();
         } catch (Exception e) {
            e.printStackTrace();
         }
   }

}
