/*
 * Describes one typed URL with a description, string properties read from JSON, and an attribute
 * map kept only in memory: toNode writes type, url, desc and props but never attributes, so
 * attributes do not survive serialization.
 */
package app.radio;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A typed link with description and properties.
 */
public class Link implements JsonMappable, LinkInfo {
	public String type;
	public String url;
	public String desc;
	public Properties props;
	public Map<String, Object> attributes;

	@Override
	public JsonValue2 toNode() throws JsonException2 {
		MapNode map = new MapNode();
		map.setObject("type", (Object) this.type);
		map.setObject("url", (Object) this.url);
		map.setObject("desc", (Object) this.desc);
		map.setObject("props", this.props);
		return map;
	}

	@Override
	public void load(JsonValue2 n) {
		try {
			MapNode map = (MapNode)n;
			this.type = map.getString("type");
			this.url = map.getString("url");
			this.desc = map.getString("desc");
			// parse out sub props
			MapNode propsNode = map.getMap("props");
			// props keeps its previous value when the node has no "props" map; otherwise each
			// key's string value is copied into a new Properties.
			if(propsNode != null) {
				this.props = new Properties();
				for(String key : propsNode.keys()) {
					this.props.setProperty(key, propsNode.getString(key));
				}
			}
		} catch (Exception e) {
			new JsonException2(e);
		}
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public Properties getProps() {
		return props;
	}

	@Override
	public Object getAttribute(String key, Object defaultValue) {
		// The map is created lazily on the first get or set.
		if(attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		// containsKey is checked so that a key stored with a null value returns null instead of
		// defaultValue.
		if(attributes.containsKey(key)) {
			return attributes.get(key);
		}
		return defaultValue;
	}

	@Override
	public void setAttribute(String key, Object obj) {
		if(attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(key, obj);
	}
}
