package app.radio;

/**
 * Stands in for the ads SDK's response data source that ModelWrapper hands to its parser.
 */
public interface DataSource {
    long size();

    void close();
}
