/*
 * Holds one station's display fields and stream details, and answers every ChannelInfo and
 * JsonMappable call by delegating to the wrapped source. The public fields are filled directly or
 * through the long constructor. getId, getName and the other interface methods read only from
 * source, which must be set before they are called.
 */
package app.radio;

import java.util.List;

public class Station implements Cloneable, JsonMappable, ChannelInfo {


    /**
     * These placeholder defaults stay in place when the no-argument constructor is used.
     */
    public String id = "id";
    public String shortName = "shortName";
    public String name = "name";
    public String tagline = "tagline";
    public String category = "";
    public String logoUrl;
    public String type;
    public String streamUrl;
    public String website;
    public String description;
    public List<TrackInfo> streams;
    public TimeSlot meta;
    public String imageUrl;
    /**
     * Target of every interface call here; RadioPlayer also reads its stream list through it.
     */
    public ChannelInfo source;
    public String subtitle;
    public String region = "";
    public String altName = null;
    public Schedule bitrate = null;
    public Schedule[] bitrates = null;
    public int priority = 0;
    public String title, language, group, metadataUrl, streamType;

    public Station() {
    }

    public Station( String id, String shortName, String name, String tagLine, String logoUrl, String category, String type, String streamUrl, String website, String description, String region ) {
        this.id         = id;
        this.shortName        = shortName;
        this.name        = name;
        this.tagline       = tagLine;
        this.category = category;
        this.logoUrl    = logoUrl;
        this.type       = type;
        this.streamUrl  = streamUrl;
        this.website    = website;
        this.description = description;
        this.region = region;
        // A null region becomes empty, so the region sort in StationRepository does not meet a
        // null from this constructor.
        if ( this.region == null ) this.region = "";
    }

    @Override
    public Object clone() {

        try {
            // Object.clone makes a shallow copy, so the streams list, source and other objects are
            // shared with the original.
            return super.clone();

        } catch( CloneNotSupportedException e ) {
            // Station implements Cloneable, so super.clone does not throw here.
            return null;
        }
    }

    public boolean isFile() {
        // Only the exact type "file" counts; null or any other type gives false.
        return type != null && type.equals( "file" );
    }

    public TrackInfo getFirstStream() {

        try {
            // A null or empty streams list gives null instead of an exception.
            return streams.get(0);

        } catch( Exception e ) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "id="+id+" tag="+shortName+" name="+name+" streamUrl="+streamUrl;
    }

    @Override
    public String getId() {
        // Reads source, not the id field that toString and StationRepository use.
        return source.getId();
    }

    @Override
    public String getGroupId() {
        return source.getGroupId();
    }

    @Override
    public int getGroupSeq() {
        return source.getGroupSeq();
    }

    @Override
    public int getLangCount() {
        return source.getLangCount();
    }

    @Override
    public String getLang(int n) {
        return source.getLang(n);
    }

    @Override
    public String getName() {
        return source.getName();
    }

    @Override
    public String getNameLoc() {
        return source.getNameLoc();
    }

    @Override
    public String getDesc() {
        return source.getDesc();
    }

    @Override
    public String getDescLoc() {
        return source.getDescLoc();
    }


    @Override
    public int getWebCount() {
        return source.getWebCount();
    }

    @Override
    public LinkInfo getWeb(int n) {
        return source.getWeb(n);
    }

    @Override
    public int getStreamCount() {
        return source.getStreamCount();
    }

    @Override
    public LinkInfo getStream(int n) {
        return source.getStream(n);
    }

    @Override
    public LinkInfo[] getStreams() {
        return source.getStreams();
    }

    @Override
    public int getMetaCount() {
        return source.getMetaCount();
    }

    @Override
    public LinkInfo getMeta(int n) {
        return source.getMeta(n);
    }

    @Override
    public int getFreqCount() {
        return source.getFreqCount();
    }

    @Override
    public FrequencyInfo getFreq(int n) {
        return source.getFreq(n);
    }

    @Override
    public String getOldId() {
        return source.getOldId();
    }

    @Override
    public GroupInfo getDriveGroup() {
        return source.getDriveGroup();
    }

    @Override
    public String getDriveVersion() {
        return source.getDriveVersion();
    }

    @Override
    public JsonValue2 toNode() throws JsonException2 {
        // Serializing and loading use source only; the public fields here are neither written nor
        // read.
        return source.toNode();
    }

    @Override
    public void load(JsonValue2 node) throws JsonException2 {
        source.load( node );
    }
}
