package app.radio;

/**
 * Resolver for a link that names another station. No lookup of that kind exists in this
 * program, so the call fails.
 */
public class StationResolver implements ResultCallable {

    private String station;

    public StationResolver(String station) {
        this.station = station;
    }

    @Override
    public Object call() throws Exception {
        throw new Exception("unsupported: " + station);
    }
}
