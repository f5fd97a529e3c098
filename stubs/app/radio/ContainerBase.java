package app.radio;

/**
 * Stands in for the ads SDK's parse container: it keeps the source, its size and the parser.
 */
public abstract class ContainerBase {
    protected DataSource source;
    protected long size;
    protected AdResponseParser parser;

    protected void init(DataSource source, long size, AdResponseParser parser) {
        this.source = source;
        this.size = size;
        this.parser = parser;
    }
}
