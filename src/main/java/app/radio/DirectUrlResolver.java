/*
 * Wraps the request's URL, unchanged, as a single-entry NameSource with Long.MAX_VALUE as its
 * second argument and the request's properties attached; no network access happens.
 */
package app.radio;

public class DirectUrlResolver implements ResultCallable {

    private static final String TAG = DirectUrlResolver.class.getSimpleName();

    @Override
    public Object call() throws Exception {
        return resolve();
    }

    private LinkInfo request;

    public DirectUrlResolver(LinkInfo t) {
        request = t;
    }

    public NameProvider resolve() throws Exception {
        String url = request.getUrl();
        // Throwing here keeps a null URL from reaching NameSource.
        if (url == null) throw new Exception("Null url");
        String[] urls = new String[] { url };
        NameSource rs = new NameSource(urls, Long.MAX_VALUE);
        rs.setProps(request.getProps());
        return rs;
    }

}
