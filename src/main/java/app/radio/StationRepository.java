/*
 * Loads and caches station lists per country code, keeping each list in sort order together with
 * an id lookup map and the version suffix it was loaded from. A list is loaded on the first
 * getStationList or getStationMap call for its code: fetchStations builds it from the channel
 * cache guide, or from a StationSource for one code, sorts it, and stores list, map and suffix
 * together. The current country comes from the stored config, and setCountry selects the region,
 * saves the choice and tells CountryListeners. Comparing the loaded suffix with the newest config
 * file name shows whether an update exists.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StationRepository {

    private static final String TAG = StationRepository.class.getSimpleName();

    /**
     * Maps a country code to a map from station id, and old id, to station.
     */
    Map<String,Map<String,Station>> stationMaps = new TreeMap<>();

    Map<String,List<Station>> stationLists = new TreeMap<>();

    String initialCountry;

    String currentCountry;

    List<CountryListener> listeners = new ArrayList<>();


    public void forgetStations( String country ) {
        // Drops only the list; the id map and suffix stay. The next getStationList call reloads
        // the country, which replaces all three when the load succeeds.
        stationLists.remove( country );
    }

    public interface CountryListener {

        public void onCountryChanged( String oldCty, String newCty );
    }


    /**
     * Version suffix of the data each country was loaded from, read by isNewerThanLoaded.
     */
    Map<String,String> codeSuffixes = new TreeMap<>();

    public StationRepository( String country ) {
        this.initialCountry = country;
        // The stored country setting overrides the country passed in. The argument is used only
        // when that setting is null.
        currentCountry = ((ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue()).getCountry();
        if (currentCountry == null ) currentCountry = country;
        // The chosen region is selected at once, before any list is loaded.
        RadioSvc.selectRegion(currentCountry);
        ConsoleLog.enter("Load station list" );
        ConsoleLog.exit();
    }

    public void setCountry( String country ) {

        // Choosing the current country again does nothing; this relies on currentCountry being
        // non-null.
        if ( currentCountry.equals(country) ) return;
        String old = currentCountry;
        currentCountry = country;

        RadioSvc.selectRegion(country);
        AppServices.getInstance().getConfigMgr().setCountry(country);

        // Listeners get the previous and new codes after the region and config have been updated.
        for( CountryListener listen: listeners ) {
            listen.onCountryChanged( old, currentCountry );
        }
    }

    public String getCountry() {
        return currentCountry;
    }

    public String getInitialCountry() {
        return initialCountry;
    }

    public String getCodeSuffix( String country ) {
        return codeSuffixes.get( country );
    }
    public String getConfigPath( String country ) {
        String pattern = country + "-stn";
        // Asks FileUtils.findLatestSuffix for files matching "<country>-stn" in the cfg folder of
        // the app files directory.
        return FileUtils.findLatestSuffix(RadioSvc.getBestContext().getFilesDir().getAbsolutePath() + "/cfg", pattern );
    }

    public boolean hasUpdate() {
        return isNewerThanLoaded( getCountry() );
    }

    public boolean isNewerThanLoaded( String country ) {

        String latestSuffix = getConfigPath( country );
        String loadedSuffix = getCodeSuffix( country );
        System.err.println( "latest=" + latestSuffix + " loaded=" + loadedSuffix );
        // Plain string order decides: a latest suffix "b" against a loaded "a" means an update,
        // and a null on either side means none.
        return latestSuffix != null && loadedSuffix != null && latestSuffix.compareTo( loadedSuffix ) > 0;
    }

    public Map<String,Station> getStationMap( String country ) {

        // A missing map triggers a load; if that load fails, null is returned.
        if ( stationMaps.get( country) == null ) {
            Logger2.error(TAG, "map==null for ctyCOde='"+country+"'");
            loadStations( country );
        }
        return stationMaps.get(country);
    }

    public List<Station> getStationList( String country ) {

        Logger2.debug( TAG, "getStationList " + country );

        if ( stationLists.get( country ) == null ) {
            // When the list is missing, this loads the requested country.
            Logger2.error(TAG, "list==null for ctyCOde='"+country+"'");
            loadStations( country );
        }

        return stationLists.get( country );
    }

    public List<Station> getCurrentStations() {
        return getStationList(currentCountry);
    }

    public Station findStation(String stationId ) {

        // The country code is the text before the first dash, so "de-42" is looked up in the "de"
        // map. An id with no dash, or one starting with a dash, gives null.
        int p = stationId.indexOf( '-');
        if ( p <= 0 ) return null;

        Map<String,Station> map = getStationMap( stationId.substring( 0, p ) );
        if ( map == null ) return null;
        // Old ids were indexed too, so a former id also finds the station.
        return map.get( stationId );
    }

    private void indexStations(List<Station> list, String country ) {

        // Insertion order follows the sorted list; a later station with the same id or old id
        // replaces the earlier one.
        Map<String,Station> map = new LinkedHashMap<>();
        for( Station e: list ) {
            map.put( e.id, e );
            if ( e.getOldId() != null ) map.put( e.getOldId(), e );
        }
        stationMaps.put(country, map);
    }

    StationSource createSource( String code ) {

        // Only "hk" and "my" have dedicated sources. fetchStations calls this only for "xxmy",
        // which falls through to ChannelLoader.
        if ( code.equals( "hk" ) ) {
            return new HongKongRadioStations();
        } else if ( code.equals( "my" ) ) {
            return new StationList();
        } else {
            return new ChannelLoader(ServiceLocator.getInstance().getStorage(), code );
        }
    }

    private void loadStations( String country ) {
        fetchStations( country );
    }


    private void fetchStations( String code ) {

        List<Station> stations = null;
        String suffix = null;
        // Only the exact code "xxmy" uses a StationSource. Every other code is built from the
        // channel cache guide, and its suffix is the guide's version.
        if ( code.equals( "xxmy" ) ) {
            StationSource ldr = createSource( code );
            if ( ldr != null ) {
                stations = ldr.loadStations();
                suffix = ldr.getId() + "_code";
            }

        } else {

            GuideInfo guide = AppServices.getInstance().getChannelCache().fetchChannelGroup(code);
            if (guide != null) {
                // The codes sg and my pass 0 to ProgramFactory; every other guide code passes 1.
                if ( code.equals( "sg" ) || code.equals( "my" ) ) {
                    stations = ProgramFactory.toProgramList(guide, code, 0);
                } else {
                    stations = ProgramFactory.toProgramList(guide, code, 1);
                }
                suffix = guide.getVersion();
            }
        }

        // When nothing loads, nothing is stored, so the getters return null and the next call
        // tries again.
        if ( stations != null ) {

            // bbc lists keep the order they were built in; all other codes use the level-2 sort.
            if ( !code.equals( "bbc" ) ) {
                sortStations( stations, 2 );
            }

            // Stores the suffix even when it is null (a guide without version), and
            // isNewerThanLoaded then reports no update.
            codeSuffixes.put( code, suffix );
            stationLists.put( code, stations );
            indexStations( stations, code );
        }
    }

    /**
     * Sorts in place by level: 1 is short name then name, 2 is numeric or alphabetical name then
     * tagline, 3 is category then name, and 4 is region then name. Any other level leaves the list
     * unchanged.
     */
    void sortStations(List<Station> list, final int level) {

        if (level == 2) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStations((Station) o1, (Station) o2);
                }

                public int compareStations(Station s1, Station s2) {
                    // Names that both parse as numbers sort high to low, so "101.1" comes before
                    // "98.5". If either parse fails, the names compare ignoring case, so "Alpha"
                    // comes before "beta".
                    int p = 0;
                    try {
                        float v1 = Float.parseFloat(s1.name);
                        float v2 = Float.parseFloat(s2.name);
                        if (v1 < v2) p = 1;
                        else if (v2 < v1) p = -1;
                        else p = 0;
                    } catch (Exception e) {
                        p = s1.name.compareToIgnoreCase(s2.name);
                    }

                    if (p != 0) return p;
                    // Ties on name are broken by tagline, ignoring case.
                    p = s1.tagline.compareToIgnoreCase(s2.tagline);
                    return p;
                }
            });

        } else if (level == 3) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStations((Station) o1, (Station) o2);
                }

                public int compareStations(Station s1, Station s2) {
                    // Both keys compare case-sensitively.
                    int p = s1.category.compareTo(s2.category);
                    if (p == 0) p = s1.name.compareTo(s2.name);
                    return p;
                }
            });

        } else if (level == 4) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStations((Station) o1, (Station) o2);
                }

                public int compareStations(Station s1, Station s2) {
                    int p = s1.region.compareTo(s2.region);
                    if (p == 0) p = s1.name.compareToIgnoreCase(s2.name);
                    return p;
                }
            });

        } else if (level == 1) {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareStations((Station) o1, (Station) o2);
                }

                public int compareStations(Station s1, Station s2) {
                    int p = s1.shortName.compareTo(s2.shortName);
                    if (p == 0) p = s1.name.compareToIgnoreCase(s2.name);
                    return p;
                }
            });
        }
    }





}
