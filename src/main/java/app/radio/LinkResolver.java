package app.radio;

/**
 * Resolves a link that is itself the stream address: its URL, with the link's properties.
 */
public class LinkResolver implements ResultCallable {

    private LinkInfo link;

    public LinkResolver(LinkInfo link) {
        this.link = link;
    }

    @Override
    public Object call() throws Exception {
        if (link.getUrl() == null) throw new Exception("Null url");
        NameSource rs = new NameSource(new String[]{link.getUrl()}, -1);
        rs.setProps(link.getProps());
        return rs;
    }
}
