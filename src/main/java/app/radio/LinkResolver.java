package app.radio;

/**
 * Resolves a link that is itself the stream address: its URL, with the link's properties, as
 * DirectUrlResolver does.
 */
public class LinkResolver extends DirectUrlResolver {

    public LinkResolver(LinkInfo link) {
        super(link);
    }
}
