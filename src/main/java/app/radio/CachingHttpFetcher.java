/*
 * Fetches a URL over HTTP or HTTPS as an InputStream, following 301/302 redirects by hand up to a
 * limit and optionally caching GET bodies as files. open and call both lead into fetch. fetch
 * first tries the cache file, then loops: open a connection, send the body if one is set, read the
 * status, and then follow Location, take the body on 200, or throw a coded StreamException. After
 * a successful GET with a cache directory, the body is copied to a file and that file is reopened,
 * so the caller reads from disk. The connection, status and redirect target are instance fields
 * overwritten on each fetch, so concurrent calls on one instance share them.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

public class CachingHttpFetcher implements StreamSource {
   private static final String TAG;
   private String url;
   private Properties requestProperties;
   private HttpURLConnection connection;
   private File cacheDir;
   /**
    * Request body. When non-null, the request becomes a POST and the cache is neither read nor
    * written.
    */
   private String outputBody;
   private int connectTimeout;
   private int readTimeout;
   /**
    * With 3, three Location hops are followed, so up to four requests are made before
    * RedirectException.
    */
   private int maxRedirects;
   /**
    * Read by checkCancelled between connection stages. Once true, the next check throws code 3.
    */
   private boolean cancelled;
   private int responseCode;
   private boolean redirectLimitHit;
   /**
    * Holds the most recent Location header seen, or null if no redirect happened.
    */
   private String redirectedUrl;

   /**
    * Timeouts are 15 seconds for both connect and read. Without properties or a cache dir, no
    * extra headers are sent and nothing is cached.
    */
   public CachingHttpFetcher(String url) {
      this.outputBody = null;
      this.connectTimeout = 15000;
      this.readTimeout = 15000;
      this.maxRedirects = 3;
      this.cancelled = false;
      this.responseCode = 0;
      this.redirectLimitHit = false;
      this.url = url;
   }

   public CachingHttpFetcher(String url, Properties requestProperties) {
      this.outputBody = null;
      this.connectTimeout = 15000;
      this.readTimeout = 15000;
      this.maxRedirects = 3;
      this.cancelled = false;
      this.responseCode = 0;
      this.redirectLimitHit = false;
      this.url = url;
      this.requestProperties = requestProperties;
   }

   public CachingHttpFetcher(String url, Properties requestProperties, File cacheDir) {
      this.outputBody = null;
      this.connectTimeout = 15000;
      this.readTimeout = 15000;
      this.maxRedirects = 3;
      this.cancelled = false;
      this.responseCode = 0;
      this.redirectLimitHit = false;
      this.url = url;
      this.requestProperties = requestProperties;
      this.cacheDir = cacheDir;
   }

   @Override
   public boolean equals(Object other) {
      // Equality uses only the URL and the request properties; the cache dir and body are ignored.
      // Two null property sets match, while one null and one set do not.
      if(other instanceof CachingHttpFetcher && other != null) {
         CachingHttpFetcher fetcher = (CachingHttpFetcher)other;
         if(this.url.equals(fetcher.url)) {
            if(this.requestProperties == null && fetcher.requestProperties == null) {
               return true;
            } else {
               return this.requestProperties == null?false:(fetcher.requestProperties == null?false:this.requestProperties.equals(fetcher.requestProperties));
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public InputStream open() {
      InputStream stream;
      try {
         // The enter/exit pair brackets the fetch, so the log scope closes even when fetch throws.
         Logger2.enter(TAG);
         stream = this.fetch();
      } finally {
         Logger2.exit();
      }

      return stream;
   }

   @Override
   public InputStream call() {
      // Lets the fetcher run as a ResultCallable by delegating to open.
      return this.open();
   }

   public String getRedirectedUrl() {
      return this.redirectedUrl;
   }

   public InputStream fetch() {
      InputStream stream = null;
      String startUrl = this.url;
      int redirects = this.maxRedirects;

      int redirectsLeft;
      String currentUrl;
      try {
         // A missing cache file makes openCached throw. That is logged as a miss and falls through
         // to the network.
         if (this.cacheDir != null && this.outputBody == null) {
            try {
               stream = this.openCached(this.url);
               Logger2.logMessage(TAG, "Cache found");
            } catch (Exception e) {
               Logger2.logMessage(TAG, "Cache missed");
            }
         }

         if (stream != null) {
            return stream;
         }

         currentUrl = startUrl;
         redirectsLeft = redirects;

         // redirectsLeft starts at maxRedirects and each followed redirect uses one pass. A
         // 301/302 that arrives when it is already 0 throws instead of looping.
         while (redirectsLeft >= 0) {
            this.checkCancelled(1);
            this.connection = this.openConnection(currentUrl, this.requestProperties);

            this.checkCancelled(2);
            try {
               // For a POST, getOutputStream already opens the connection, so the connect call
               // that follows is ignored by HttpURLConnection.
               if (this.outputBody != null) {
                  this.connection.getOutputStream().write(this.outputBody.getBytes());
               }

               this.connection.connect();
            } catch (SocketTimeoutException e) {
               throw new StreamException(4, "1 Connect timeout", e);
            } catch (IOException e) {
               throw new StreamException(4, "2 Connect error", e);
            }

            this.checkCancelled(3);
            try {
               this.responseCode = this.connection.getResponseCode();
               Logger2.logMessage(TAG, "Status: " + this.responseCode);
            } catch (IOException e) {
               throw new StreamException(4, "3 Connect server error", e);
            }

            // Following redirects here works because openConnection disables automatic following.
            // Only 301 and 302 count; any other 3xx falls to the code 7 branch below.
            if (this.responseCode == 301 || this.responseCode == 302) {
               if (redirectsLeft <= 0) {
                  this.redirectLimitHit = true;
                  throw new RedirectException("Max redirects: " + this.maxRedirects);
               }

               currentUrl = this.connection.getHeaderField("Location");
               this.redirectedUrl = currentUrl;
               Logger2.logMessage(TAG, "Location: " + currentUrl);
               --redirectsLeft;
            } else {
               if (this.responseCode == 200) {
                  try {
                     stream = this.connection.getInputStream();
                  } catch (UnknownServiceException e) {
                     throw new StreamException(5, "4 Protocol error", e);
                  } catch (IOException e) {
                     throw new StreamException(4, "5 getInputStream", e);
                  }
                  break;
               }

               // Any status other than 200, 301 or 302 and outside 400–499 becomes code 7. A 4xx
               // other than 404 is logged with its method and body, then raised as code 5. A 404
               // leaves the loop with a null stream, so fetch returns null instead of throwing.
               if (this.responseCode < 400 || this.responseCode > 499) {
                  throw new StreamException(7, "8 HTTP error: " + this.responseCode);
               }

               if (this.responseCode != 404) {
                  Logger2.logMessage(TAG, "error loading mtd=" + this.connection.getRequestMethod() + " output=" + this.outputBody + " url=" + this.url);
                  throw new StreamException(5, "7 Status=: " + this.responseCode);
               }
               break;
            }
         }

         // Only a successful GET with a cache dir is saved. The network stream is copied to the
         // file and replaced by a stream on that file before returning.
         if (stream != null && this.cacheDir != null && this.outputBody == null) {
            try {
               this.saveToCache(this.url, stream);
               stream = this.openCached(this.url);
            } catch (IOException e) {
               throw new StreamException(8, "save cache", e);
            }
         }

         return stream;

      } catch (Throwable x) {
         // Every throwable, including a checked StreamException, leaves unchanged, so callers must
         // be ready for StreamException even though fetch declares none.
         throw sneakyThrow(x);
      }
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and unchecked, so any Throwable passes through. The
      // RuntimeException return type only lets callers write throw sneakyThrow(x).
      throw (T) thrown;
   }

   /**
    * The step number only marks the call site; it does not change the thrown code 3.
    */
   private void checkCancelled(int step) throws StreamException {
      if(this.cancelled) {
         throw new StreamException(3);
      }

   }

   /**
    * Creates the cache dir on demand, then copies the stream into a file named after the URL. If
    * the copy fails, the partial file is deleted, so a later openCached cannot serve a truncated
    * body.
    */
   private void saveToCache(String address, InputStream in) throws IOException {
      if(!this.cacheDir.exists()) {
         this.cacheDir.mkdirs();
      }

      String name = this.cacheFileName(address);
      File file;
      FileOutputStream out = new FileOutputStream(file = new File(this.cacheDir, name));

      try {
         FileUtil.copy(in, out);
      } catch (IOException e) {
         file.delete();
         throw e;
      }
   }

   private InputStream openCached(String address) throws FileNotFoundException {
      String name = this.cacheFileName(address);
      File file = new File(this.cacheDir, name);
      return new FileInputStream(file);
   }

   private String cacheFileName(String address) {
      return this.url.replace('/', '_');
   }

   /**
    * Builds the connection but does not connect it. The method is POST when a body is set and GET
    * otherwise, and automatic redirects and caching defaults are switched off.
    */
   private HttpURLConnection openConnection(String address, Properties properties) throws StreamException {
      URL target;
      try {
         target = new URL(address);
      } catch (MalformedURLException e) {
         throw new StreamException(1, "Invalid url", e);
      }

      HttpURLConnection conn;
      try {
         // Both branches yield an HttpURLConnection; the HTTPS cast only confirms the subtype for
         // https URLs.
         if(target.getProtocol().toLowerCase().equals("https")) {
            conn = (HttpsURLConnection)target.openConnection();
         } else {
            conn = (HttpURLConnection)target.openConnection();
         }
      } catch (IOException e) {
         throw new StreamException(1, "Failed to \'open\' connection", e);
      }

      String method = "GET";

      try {
         if(this.outputBody != null) {
            method = "POST";
            conn.setDoOutput(true);
         }

         conn.setRequestMethod(method);
      } catch (ProtocolException e) {
         throw new StreamException(1, "Cant use: " + method, e);
      }

      conn.setDoInput(true);
      conn.setReadTimeout(this.readTimeout);
      conn.setConnectTimeout(this.connectTimeout);
      conn.setInstanceFollowRedirects(false);
      conn.setDefaultUseCaches(false);
      // Each property becomes a request header, and setRequestProperty replaces any earlier value
      // for the same name.
      if(this.requestProperties != null) {
         for(String name : properties.stringPropertyNames()) {
            conn.setRequestProperty(name, this.requestProperties.getProperty(name));
         }
      }

      return conn;
   }

   static {
      TAG = CachingHttpFetcher.class.getSimpleName();
   }
}
