/*
 * Downloads a URL as an InputStream, optionally through a file cache, and follows 301/302/303
 * redirects by hand up to maxRedirects. fetch and call run loadStream, which opens one
 * HttpURLConnection per hop through openConnection and closes the previous one first. loadStream
 * maps each failure to a FetchException code. The last connection stays in the connection field
 * until disconnect, and checked exceptions escape undeclared through sneakyThrow.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlFetcher implements StreamCallable<InputStream> {

  private static final String tag =  "~" + UrlFetcher.class.getSimpleName();

  /**
   * Looks up the HttpsURLConnection default verifier on each verify call, not when this field is
   * created.
   */
  static final HostnameVerifier defaultHostVerifier = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  };

  private String url;
  private File cacheDir;
  /**
   * loadStream adds Connection: close to this same object, so a Properties passed to the
   * constructor is changed in place.
   */
  private Properties headers = null;
  private String postData = null;
  /**
   * Most recent connection; each pass of the loadStream loop closes it before opening the next.
   */
  private HttpURLConnection connection;
  /**
   * In milliseconds, applied to every connection in openConnection.
   */
  private int connectTimeout = 15000;
  private int readTimeout = 15000;
  private int maxRedirects = 3;

  // not implemented  yet
  private boolean cancelled = false;

  // HTTP status code
  private int statusCode = 0;

  // set when the redirect limit was exceeded
  private boolean redirectLimitHit = false;

  /**
   * Returns the same stream as fetch; a FetchException can escape without being declared.
   */
  @Override
  public Object call() {
    return fetch();
  }

  public UrlFetcher(String url) {
    this.url  = url;
  }

  public UrlFetcher(String url, Properties headers) {
    this.url  = url;
    this.headers = headers;
  }

  public void disconnect() {
    closeConnection(connection);
  }

  private void addCloseHeader(Properties hdr) {
    hdr.put("Connection", "close");
  }

  /**
   * Each close runs in its own try, so a failure such as a null error stream does not skip
   * disconnect.
   */
  @SuppressWarnings("EmptyCatchBlock")
  private void closeConnection(HttpURLConnection connection) {
    if (connection == null)  return;
    try {
      connection.getInputStream().close();
    } catch (Exception e) {
      // simmer
    }
    try {
      connection.getErrorStream().close();
    } catch (Exception e) {
      // simmer
    }
    try {
      connection.disconnect();
    } catch (Exception e) {
      // simmer
    }
  }

  /**
   * Equal when the URLs match and the headers are both null or both non-null and equal; postData
   * and cacheDir are not compared.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof  UrlFetcher) || o == null)  return false;
    UrlFetcher that  = (UrlFetcher)o;

    if (!this.url.equals(that.url))   return false;

    if(!(this.headers == null && that.headers == null)) {
      if (this.headers == null) {
        return false;
      } else if (that.headers == null) {
        return false;
      }
      if (!this.headers.equals(that.headers))
        return false;
    }

    return true;
  }


  public InputStream fetch() {
    // Logger3.exit runs in finally, so enter and exit stay paired even when loadStream throws.
    try {
      Logger3.enter(tag);
      return loadStream();
    } finally {
      Logger3.exit();
    }
  }


  private String resolveUrl(String left, String redir) {
    int s1 = left.indexOf("//");
    String r0;
    if (s1 != -1) {
      s1 = left.indexOf('/', s1 + 2);
      s1 = s1 != -1 ? s1 : left.length();
      r0 = left.substring(0, s1);
      if (!r0.endsWith("/") && !redir.startsWith("/")) {
        r0 += "/";
      }
      r0 += redir;
    } else {
      r0 = null;
    }
    return r0;
  }

  private InputStream loadStream() {
    try {
      String prevUrl = null;
      String url;
      InputStream in = null;
      int reqCountDown = maxRedirects;

      // The cache is used only for requests without a body; a missing file lands in the catch, and
      // the fetch falls through to the network.
      if (cacheDir != null && postData == null) {
        try {
          in = readFromCache(this.url);
          Logger3.logVerbose(tag, "Cache found");
        } catch (Exception ignore) {
          Logger3.logVerbose(tag, "Cache missed");
        }
        if (in != null)  return in;
      }

      if(headers == null) {
        headers  = new Properties();
      }
      addCloseHeader(headers);

      url = this.url;
      // With maxRedirects 3 the countdown goes 3, 2, 1, 0, so three redirects are followed and a
      // fourth redirect response throws.
      while (reqCountDown >= 0) {
        checkCanceled(1);
        closeConnection(connection);
        URL  url_o;
        try {
          url_o = new URL(url);
        } catch (MalformedURLException mex) {
          // a relative redirect location is resolved against the previous url
          if (prevUrl == null || url.startsWith("http")) {
            // A parse failure on the first request, or on a url starting with http, is reported as
            // code 1 without resolving.
            throw new FetchException(1, "Invalid url", mex);
          }
          try {
            url_o = new URL(resolveUrl(prevUrl, url));
          } catch (MalformedURLException rex) {
            throw new FetchException(1, "Invalid redirect url : " + url, rex);
          }
        }
        connection  = this.openConnection(url_o, headers);
        checkCanceled(2);
        try {
          // The body is written before connect; openConnection has already set POST and doOutput
          // when postData is present.
          if (postData != null) {
            OutputStream out = connection.getOutputStream();
            out.write(postData.getBytes());
          }
          connection.connect();
        } catch (SocketTimeoutException ste) {
          throw new FetchException(4, "1 Connect timeout", ste);
        } catch (IOException ioex) {
          throw new FetchException(4, "2 Connect error", ioex);
        }

        checkCanceled(3);
        try {
          statusCode = connection.getResponseCode();
          Logger3.logVerbose(tag, "Status: " + statusCode + " " + url_o);
        } catch (IOException ioex) {
          throw new FetchException(4, "3 Connect server error", ioex);
        }
        switch (statusCode) {
          // Only 200 yields a body stream; the loop then ends at the break after the switch.
          case 200:
            try {
              in = connection.getInputStream();
            } catch (UnknownServiceException uex) {
              throw new FetchException(5, "4 Protocol error", uex);
            } catch (IOException ioex) {
              throw new FetchException(4, "5 getInputStream", ioex);
            }
            break;
          // A redirect reads Location, counts down and restarts the loop, where the current
          // connection is closed first.
          case 301:
          case 302:
          case 303:
              // fall through
            if (reqCountDown <= 0) {
              redirectLimitHit = true;
              throw new RedirectLimitException("Max redirects: " + maxRedirects);
            } else {
              prevUrl = url_o.toString();
              url = connection.getHeaderField("Location");
              Logger3.logVerbose(tag, "Location: " + url);
              --reqCountDown;
              continue; // re-try
            }
          // Statuses outside 400 to 499, including other 2xx and 3xx, become code 7. A 4xx other
          // than 404 becomes code 5, and 404 leaves in null, so null is returned.
          default:
            if (statusCode < 400 || statusCode > 499) {
              throw new FetchException(7, "8 HTTP error: " + statusCode);
            } else {
              // entity is error msg  like file not found
              if (statusCode != 404) {
                Logger3.logVerbose(tag, "error loading mtd=" + connection.getRequestMethod() + " output=" + postData + " url=" + this.url);
                throw new FetchException(5, "7 Status=: " + statusCode);
              }
            }
        }
        // Reached after 200 or 404; redirects skip it through continue.
        break;
      }

      // The network stream is copied into the cache file and replaced by a stream on that file, so
      // the caller reads from disk.
      if (in != null && cacheDir != null && postData == null) {
        try {
          saveToCache(this.url, in);
          in = readFromCache(this.url);
        } catch (IOException e) {
          throw new FetchException(8, "save cache", e);
        }
      }
      return in;
    } catch (Throwable thrown) {
      // Rethrows the original Throwable unchanged, including a checked FetchException that
      // loadStream does not declare.
      throw sneakyThrow(thrown);
    }
  }

  private void checkCanceled(int code) throws FetchException {
    if (cancelled) {
      throw new FetchException(3);
    }
  }

  /**
   * If the copy fails, the partial file is closed and deleted before the error is rethrown.
   */
  private void saveToCache(String url, InputStream in) throws IOException {
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    String fname = cacheFileName(url);
    File out_f = new File(cacheDir, fname);
    OutputStream out = new FileOutputStream(out_f);
    try {
      StreamUtils.copyStream(in, out);
    } catch (IOException ioex) {
      FileUtil.closeQuietly(out);
      out_f.delete();
      throw ioex;
    }
  }

  private InputStream readFromCache(String url) throws FileNotFoundException {
    String  fname = cacheFileName(url);
    File in_f = new File(cacheDir, fname);
    InputStream in  = new FileInputStream(in_f);
    return in;
  }

  private String cacheFileName(String url) {
    return this.url.replace('/', '_');
  }

  /**
   * Configures the connection without connecting it: sets GET or POST and both timeouts, and
   * copies each header name into a request property.
   */
  private HttpURLConnection openConnection(URL url, Properties headers) throws FetchException {
    HttpURLConnection con;
    try {
      if (url.getProtocol().toLowerCase().equals("https")) {
        HttpsURLConnection cc  = (HttpsURLConnection )url.openConnection();
        cc.setHostnameVerifier(defaultHostVerifier);
        con = cc;
      } else {
        con = (HttpURLConnection) url.openConnection();
      }
    } catch (IOException e) {
      throw new FetchException(1, "Failed to 'open' connection", e);
    }
    String mtd = "GET";
    try {
      if (postData != null) {
        mtd = "POST";
        con.setDoOutput(true);
      }
      con.setRequestMethod(mtd);
    } catch (ProtocolException pex) {
      throw new FetchException(1, "Cant use: " + mtd, pex);
    }
    con.setDoInput(true);
    con.setReadTimeout(readTimeout);
    con.setConnectTimeout(connectTimeout);
    // With automatic following off, 3xx responses reach the switch in loadStream, where they are
    // counted.
    con.setInstanceFollowRedirects(false);
    con.setDefaultUseCaches(false);

    if (headers != null) {
      for (String key : headers.stringPropertyNames()) {
        con.setRequestProperty(key, headers.getProperty(key));
      }
    }
    return con;
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as an unchecked type at the call site, so any Throwable passes the cast. The
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }


}
