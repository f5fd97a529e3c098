/*
 * Stores one channel of the guide: ids, group reference and position, languages, names,
 * descriptions, arrays of web, stream and meta links and frequencies, plus two derived fields that
 * Guide.resolveChannels fills in. toNode and load map every field, derived ones included, to fixed
 * keys, so a saved channel keeps its resolved group and version. Array getters come in count/index
 * pairs: each count is 0 for a null array, and each indexed getter needs i below that count.
 */
package app.radio;

public class Channel implements JsonMappable, ChannelInfo {
    public String id;
    public String oldId;
    public String groupId;
    public int groupSeq;
    public String[] langs;
    public String name;
    public String nameLoc;
    public String desc;
    public String descLoc;
    public Link[] webs;
    public Link[] streams;
    public Link[] metas;
    public Frequency[] freqs;
    // derived during Guide.resolveChannels
    public GroupInfo driveGroup; // ref to parent grp obj
    public String driveVersion; // guide version

    @Override
    public JsonValue2 toNode() throws JsonException2 {
        MapNode map = new MapNode();
        map.setObject("id", (Object) this.id);
        map.setObject("idOld", (Object) this.oldId);
        map.setObject("grp", (Object) this.groupId);
        // The sequence is stored as a string, so 3 is written as "3" and parsed back by load.
        map.setObject("grpSeq", (Object) ("" + this.groupSeq));
        map.setObject("langs", this.langs);
        map.setObject("name", (Object) this.name);
        map.setObject("nameLoc", (Object) this.nameLoc);
        map.setObject("desc", (Object) this.desc);
        map.setObject("descLoc", (Object) this.descLoc);
        map.setObject("webs", this.webs);
        map.setObject("streams", this.streams);
        map.setObject("metas", this.metas);
        map.setObject("freqs", this.freqs);
        map.setObject("drv_grp", this.driveGroup);
        map.setObject("drv_version", (Object) this.driveVersion);
        return map;
    }

    @Override
    public void load(JsonValue2 n) throws JsonException2 {
        MapNode map = (MapNode) n;
        this.id = map.getString("id");
        this.oldId = map.getString("idOld");
        this.groupId = map.getString("grp");
        String seq = map.getString("grpSeq");
        // An absent key leaves groupSeq as it was, 0 on a new object; a non-numeric value such as
        // "x" becomes a JsonException2.
        if (seq != null) {
            try {
                this.groupSeq = Integer.parseInt(seq);
            } catch (NumberFormatException e) {
                throw new JsonException2(e);
            }
        }
        this.langs = map.getStringArray("langs");
        this.name = map.getString("name");
        this.nameLoc = map.getString("nameLoc");
        this.desc = map.getString("desc");
        this.descLoc = map.getString("descLoc");
        this.webs = (Link[]) map.getObject("webs", Link.class);
        this.streams = (Link[]) map.getObject("streams", Link.class);
        this.metas = (Link[]) map.getObject("metas", Link.class);
        this.freqs = (Frequency[]) map.getObject("freqs", Frequency.class);
        // parse out drive objects
        this.driveGroup = (Group) map.instantiate("drv_grp", Group.class);
        this.driveVersion = map.getString("drv_version");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getOldId() {
        return oldId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getGroupSeq() {
        return groupSeq;
    }

    /**
     * Returns 0 rather than failing when langs is null, so callers can loop from 0 to this count
     * before calling getLang.
     */
    @Override
    public int getLangCount() {
        return langs == null ? 0 : langs.length;
    }

    /**
     * Precondition: 0 <= i < getLangCount(); the array is indexed directly.
     */
    @Override
    public String getLang(int i) {
        return langs[i];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNameLoc() {
        return nameLoc;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getDescLoc() {
        return descLoc;
    }

    @Override
    public int getWebCount() {
        return webs == null ? 0 : webs.length;
    }

    @Override
    public LinkInfo getWeb(int i) {
        return webs[i];
    }

    /**
     * getStreams hands out a copy of the array, so replacing its slots leaves this channel
     * unchanged, though the Link objects are shared.
     */
    @Override
    public LinkInfo[] getStreams() {
        // Returns an empty array when streams is null, matching getStreamCount() returning 0 in
        // that case.
        return streams == null ? new LinkInfo[0] : streams.clone();
    }

    @Override
    public int getStreamCount() {
        return streams == null ? 0 : streams.length;
    }

    @Override
    public LinkInfo getStream(int i) {
        return streams[i];
    }

    @Override
    public int getMetaCount() {
        return metas == null ? 0 : metas.length;
    }

    @Override
    public LinkInfo getMeta(int i) {
        return metas[i];
    }

    @Override
    public int getFreqCount() {
        return freqs == null ? 0 : freqs.length;
    }

    @Override
    public FrequencyInfo getFreq(int i) {
        return freqs[i];
    }

    /**
     * Set by Guide.resolveChannels from the guide's group map, or restored from the "drv_grp" key
     * by load.
     */
    @Override
    public GroupInfo getDriveGroup() {
        return driveGroup;
    }

    @Override
    public String getDriveVersion() { return driveVersion; }
}
