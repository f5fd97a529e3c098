/*
 * Describes a channel group: a tag, English and local names and descriptions, and web links.
 * Guide.load keys its group map by tag and resolveChannels looks up Channel.groupId in that map,
 * so the tag acts as the group's identifier. toNode and load use the same keys, so a group
 * survives a round trip field for field.
 */
package app.radio;

public class Group implements JsonMappable, GroupInfo {
    public String tag;
    public String tagLoc;
    public String name;
    public String nameLoc;
    public String desc;
    public String descLoc;
    public Link[] webs;

    public Group() {
    }

    @Override
    public JsonValue2 toNode() throws JsonException2 {
        MapNode map = new MapNode();
        map.setObject("tag", (Object) this.tag);
        map.setObject("tagLoc", (Object) this.tagLoc);
        map.setObject("name", (Object) this.name);
        map.setObject("nameLoc", (Object) this.nameLoc);
        map.setObject("desc", (Object) this.desc);
        map.setObject("descLoc", (Object) this.descLoc);
        map.setObject("webs", this.webs);
        return map;
    }

    @Override
    public void load(JsonValue2 n) throws JsonException2 {
        MapNode map = (MapNode) n;
        this.tag = map.getString("tag");
        this.tagLoc = map.getString("tagLoc");
        this.name = map.getString("name");
        this.nameLoc = map.getString("nameLoc");
        this.desc = map.getString("desc");
        this.descLoc = map.getString("descLoc");
        this.webs = (Link[]) map.getObject("webs", Link.class);
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public String getTagLoc() {
        return tagLoc;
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

    /**
     * Returns 0 for null webs, so loops over getWeb(i) from 0 to this count work even when no
     * links were loaded.
     */
    @Override
    public int getWebCount() {
        return webs == null ? 0 : webs.length;
    }

    /**
     * Precondition: 0 <= i < getWebCount(); the array is indexed directly.
     */
    @Override
    public LinkInfo getWeb(int i) {
        return webs[i];
    }
}
