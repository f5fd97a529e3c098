/*
 * Base for station loaders: subclasses supply the list, and getId returns defaultCountry.
 */
package app.radio;

import java.util.List;

public abstract class StationSource {


    protected String defaultCountry = "000000";

    protected String[] aliases = null;

    protected String groupName = "New Channels";

    public String getId() { return defaultCountry; }

    public abstract List<Station> loadStations();
}
