package app.radio;

/**
 * Stands in for the ads SDK's parse container: of the source, its size and the parser handed to
 * init it keeps only the source.
 */
public abstract class ContainerBase {
    protected DataSource source;

    protected void init(DataSource source, long size, AdResponseParser parser) {
        this.source = source;
    }
}
