/*
 * Maps a link's type string to the resolver that turns it into a playable source. Most resolvers
 * receive only the link's URL. DirectUrlResolver, EmptyResolver, M3uResolver, ScrapeResolver,
 * RegexScrapeResolver and LinkResolver receive the whole LinkInfo, so they can also read its
 * properties.
 */
package app.radio;

public class ResolverFactory {

    /**
     * Types are compared in order with a case-sensitive equals, and the first match wins. A null
     * type and any unmatched type both fall back to DirectUrlResolver, which treats the URL as
     * directly playable. "my_raku" maps to RakuResolver and "tw_kiss" maps to PlainTextResolver.
     */
    public static ResultCallable<NameProvider> create(LinkInfo t) {
        ResultCallable<NameProvider> resolver = null;
        String type = t.getType();
        String param = t.getUrl();
        if (type == null) {
            resolver = new DirectUrlResolver(t); // assuming directly playable
        } else if (type.equals("")) {
            resolver = new EmptyResolver(t);
        } else if (type.equals("")) {
            resolver = new M3uResolver(t);
        } else if (type.equals("")) {
            resolver = new PlsResolver(param);
        } else if (type.equals("")) {
            resolver = new ScrapeResolver(t);
        } else if (type.equals("")) {
            resolver = new RegexScrapeResolver(t);
        } else if (type.equals("")) {
            resolver = new StreamTheWorldResolver(param);
        } else if (type.equals("my_raku")) {
            resolver = new RakuResolver(param);
        } else if (type.equals("")) {
            resolver = new StreamMyResolver(param);
        } else if (type.equals("")) {
            resolver = new GluempsResolver(param);
        } else if (type.equals("")) {
            resolver = new GluempsFileResolver(param);
        } else if (type.equals("")) {
            resolver = new TlsProxyResolver(param);
        } else if (type.equals("tw_kiss")) {
            resolver = new PlainTextResolver(param);
        } else if (type.equals("")) {
            resolver = new LinkResolver(t);
        } else if (type.equals("")) {
            resolver = new StationResolver(param);
        } else if (type.equals("")) {
            resolver = new DailymotionResolver(param);
        } else if (type.equals("")) {
            resolver = new KbsResolver(param);
        } else {
            resolver = new DirectUrlResolver(t); // assume it's already url
        }
        return resolver;
    }
}
