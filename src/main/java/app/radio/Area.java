/*
 * Holds one node of an area tree: an id, English and local names, and maps of child areas and
 * groups keyed by id, built recursively from nested nodes. toNode writes the "areas" and "grps"
 * arrays only when the maps are non-empty, while load always leaves both maps non-null, empty when
 * a key is absent, so a round trip turns null maps into empty ones.
 */
package app.radio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bits of info about an area.
 * Static guide data.
 */
public class Area implements JsonMappable, AreaInfo {
	public String id;
	public String nameEn;
	public String nameLoc;
	public Map<String, AreaInfo> children; // sub-area entries keyed by id
	public Map<String, AreaInfo> groups; // sub-group entries keyed by id

	@Override
	public JsonValue2 toNode() throws JsonException2 {
		MapNode map = new MapNode();
		map.setObject("id", (Object) id);
		map.setObject("ne", (Object) nameEn);
		map.setObject("nl", (Object) nameLoc);
		if(this.children != null && this.children.size() > 0) {
			map.setObject("areas", this.children.values());
		}
		if(this.groups != null && this.groups.size() > 0) {
			map.setObject("grps", this.groups.values());
		}
		return map;
	}

	@Override
	public void load(JsonValue2 n) {
		try {
			// Any failure, including a cast of a non-map node, is rethrown as a RuntimeException
			// wrapping JsonException2, because this load declares no checked exception.
			MapNode map = (MapNode)n;
			this.id = map.getString("id");
			this.nameEn = map.getString("ne");
			this.nameLoc = map.getString("nl");
			ArrayNode arrayAreas = map.getArray("areas");
			this.children = new LinkedHashMap<String, AreaInfo>();
			if(arrayAreas != null){
				for(JsonValue2 n2 : arrayAreas.values()){
					Area area = new Area();
					area.load(n2);
					// A repeated id replaces the earlier entry but keeps its first position in the
					// LinkedHashMap.
					this.children.put(area.id, area);
				}
			}

			ArrayNode arrayGroups = map.getArray("grps");
			this.groups = new LinkedHashMap<String, AreaInfo>();
			if(arrayGroups != null){
				for(JsonValue2 n2 : arrayGroups.values()){
					Area grp = new Area();
					grp.load(n2);
					this.groups.put(grp.id, grp);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(new JsonException2(e));
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getNameEn() {
		return nameEn;
	}

	@Override
	public String getNameLoc() {
		return nameLoc;
	}

	@Override
	public Map<String, AreaInfo> getChildren() {
		return children;
	}

	@Override
	public Map<String, AreaInfo> getGroups() {
		return groups;
	}

	@Override
	public String toString() {
		// Null fields print as empty strings, so id "kt" with a null English name and local name
		// "K" gives "kt  K".
		StringBuilder sb = new StringBuilder();
		sb.append(this.id == null ? "" : this.id).append(" ");
		sb.append(this.nameEn == null ? "" : this.nameEn).append(" ");
		sb.append(this.nameLoc == null ? "" : this.nameLoc);
		return sb.toString();
	}
}
