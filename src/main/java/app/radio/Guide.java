/*
 * Holds one country's guide: version, area tree, groups keyed by tag, channels keyed by id and an
 * optional sort order. load must run before resolveChannels, which walks the loaded channels to
 * fill their derived group, version and area-name fields and casts each entry to Channel and
 * Frequency. toNode omits empty groups, channels and sorts, while load always creates non-null
 * maps.
 */
package app.radio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static "guide" data.
 * Information about channels.
 *
 */
public class Guide implements JsonMappable, GuideInfo {
    public String countryCode; // country code
    public String version; // guide version str
    public Area area;
    public Map<String, GroupInfo> groups;
    public Map<String, ChannelInfo> channels;
    public String[] sorts; // sort order

    // Calculate drv_ fields as little instance objects, to help UI rendering
    public void resolveChannels(){
        // Needs channels and groups non-null, as load sets them; each call recomputes the derived
        // fields, so it can run again after changes.
        for(ChannelInfo chanInfo: this.channels.values()){
            Channel chan = (Channel)chanInfo;
            chan.driveVersion = this.version;
            // drv_ channel grp
            String grpRef = chanInfo.getGroupId();
            // A null or empty group id leaves driveGroup unchanged; an id missing from groups sets
            // it to null.
            if (!TextUtils2.isNullOrEmpty(grpRef)) {
                chan.driveGroup = this.groups.get(grpRef);
            }
            // drv_ chan freq areas
            int freqc = chanInfo.getFreqCount();
            for (int i = 0; i < freqc; i++) {
                FrequencyInfo freqInfo = chanInfo.getFreq(i);
                Frequency freq = (Frequency)freqInfo;
                int areac = freqInfo.getAreaCount();
                // A new array per call, one slot per area reference in the same order.
                freq.driveAreaNames = new String[areac];
                for (int j = 0; j < areac; j++) {
                    String areaRef = freqInfo.getArea(j);
                    // Example: under a root whose id is not "jp", the ref "a_b", where b is a
                    // child of a with English name "B" and local name "B1", yields "B1  B".
                    freq.driveAreaNames[j] = LocaleNames.buildDisplayName(this.area, areaRef);
                }
            }
        }
    }

    @Override
    public JsonValue2 toNode() throws JsonException2 {
        MapNode map = new MapNode();
        map.setObject("ctyCode", (Object) this.countryCode);
        map.setObject("version", (Object) this.version);
        map.setObject("area", this.area);
        if (this.groups != null && this.groups.size() > 0) {
            map.setObject("grps", this.groups.values());
        }
        if (this.channels != null && this.channels.size() > 0) {
            map.setObject("chns", this.channels.values());
        }
        if(this.sorts != null && this.sorts.length > 0){
            map.setObject("sorts", this.sorts);
        }
        return map;
    }

    @Override
    public void load(JsonValue2 n) {
        try {
            MapNode map = (MapNode) n;
            this.countryCode = map.getString("ctyCode");
            this.version = map.getString("version");
            this.area = (Area) map.instantiate("area", Area.class);
            ArrayNode arrayGrps = map.getArray("grps");
            this.groups = new LinkedHashMap<String, GroupInfo>();
            if (arrayGrps != null) {
                for (int i = 0; i < arrayGrps.size(); i++) {
                    Group grp = (Group) arrayGrps.getObject(i, Group.class);
                    // A repeated tag keeps only the last group read.
                    this.groups.put(grp.tag, grp);
                }
            }
            ArrayNode arrayChans = map.getArray("chns");
            this.channels = new LinkedHashMap<String, ChannelInfo>();
            if (arrayChans != null) {
                for (int i = 0; i < arrayChans.size(); i++) {
                    Channel chan = (Channel) arrayChans.getObject(i, Channel.class);
                    // A repeated channel id keeps only the last channel read.
                    this.channels.put(chan.id, chan);
                }
            }
            // sorts keeps its previous value when the key is absent.
            ArrayNode arrayXids = map.getArray("sorts");
            if (arrayXids != null) {
                this.sorts = new String[arrayXids.size()];
                this.sorts = arrayXids.getStrings();
            }
        } catch (Exception e) {
            throw new RuntimeException(new JsonException2(e));
        }
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public Map<String, ChannelInfo> getChannels() {
        return this.channels;
    }
}
