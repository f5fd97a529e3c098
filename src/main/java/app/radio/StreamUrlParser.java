/*
 * Turns a stream URL and a format name into a Link naming the kind of metadata source and the
 * address to query. parseStream walks nested format checks. Most branches need the URL to parse
 * and return null otherwise, while one branch passes the raw string through. detectMetaSource and
 * extractPathSegment pick an identifier out of the URL path.
 */
package app.radio;

import java.net.URL;

public class StreamUrlParser {
   private static final String TAG = StreamUrlParser.class.getSimpleName();

   public static Link parseStream(String format, String streamUrl) {
      Link link = new Link();
      // A malformed URL leaves url null, and each branch then decides whether that ends in null.
      URL url = null;

      try {
         url = new URL(streamUrl);
      } catch (Exception e) {
         ;
      }

      // Each nesting level tests one format name, and a match takes that level's else branch.
      if(!format.equals("") && !format.equals("shoutcast")) {
         if(!format.equals("") && !format.equals("icecast2")) {
            if(!format.equals("") && !format.equals("radioactive")) {
               if(!format.equals("") && !format.equals("radioactive")) {
                  // Returns the first matching query parameter with its first three characters cut
                  // off, so id=abc gives abc. If no parameter matches, the result is null.
                  if(format.equals("") || format.equals("hinet")) {
                     link.type = "tw_hinet";
                     if(url != null) {
                        String query = url.getQuery();
                        // A URL without a query has no parameter to take.
                        if(query == null) return null;
                        for(String param : query.split("&")) {
                           if(param.startsWith("")) {
                              link.url = param.substring(3);
                              return link;
                           }
                        }

                        return null;
                     } else {
                        link.url = streamUrl;
                        return link;
                     }
                  } else {
                     return null;
                  }
               } else if(url == null) {
                  return null;
               } else {
                  streamUrl = extractPathSegment(streamUrl);
                  link.type = "";
                  link.url = streamUrl;
                  return link;
               }
            } else if(url == null) {
               return null;
            } else {
               // The path minus its leading slash becomes the query value, so a path of /xyz gives
               // m=xyz.
               String path = url.getPath();
               String segment = path.length() > 0?path.substring(1):path;
               String metaUrl = "http://meta.radioactive.sg/index.php?m=" + segment;
               link.type = "radioactive";
               link.url = metaUrl;
               return link;
            }
         } else if(url == null) {
            return null;
         } else {
            String result = "";
            int port = url.getPort();
            // getPort returns -1 when the URL names no port, which selects the second operand.
            // Query and fragment are not copied into the address.
            result = result + url.getProtocol() + "://" + url.getHost() + (port != -1?":" + port:result) + url.getPath();
            link.type = "icecast2";
            link.url = result;
            return link;
         }
      } else if(url == null) {
         return null;
      } else {
         String result = "";
         int port = url.getPort();
         // Built like the branch above but without the path, leaving only the server address.
         result = result + url.getProtocol() + "://" + url.getHost() + (port != -1?":" + port:result);
         link.type = "shoutcast";
         link.url = result;
         return link;
      }
   }

   public static String[] detectMetaSource(String streamUrl) {
      // Only URLs containing that host name are recognised; any other URL, and null, give null.
      if(streamUrl != null && streamUrl.contains("rastream.com")) {
         String segment = extractPathSegment(streamUrl);
         Logger2.debug(TAG, "detectMetaSrc: ra2 " + segment);
         return new String[]{"", segment};
      }
      return null;
   }

   private static String extractPathSegment(String address) {
      try {
         URL url = new URL(address);
         String path;
         // A path of "/" or an empty path yields null. Otherwise the path loses its leading slash
         // and is cut at the first dot, so /abc.mp3 gives abc and /a/b.c gives a/b.
         if((path = url.getPath()) != null && path.length() > 1) {
            String segment = path.substring(1);
            int dot;
            if((dot = segment.indexOf(46)) != -1) {
               segment = segment.substring(0, dot);
            }

            return segment;
         } else {
            return null;
         }
      } catch (Exception e) {
          // Parse failures are printed and turned into null, so callers get null both for bad URLs
          // and for empty paths.
          e.printStackTrace();
         return null;
      }
   }
}
