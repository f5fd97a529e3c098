/*
 * Read-only link data plus a get/set pair for attributes, where getAttribute takes a fallback
 * value for unknown keys.
 */
package app.radio;

import java.util.Properties;

/**
 * Interface information for a link.
 *
 */
public interface LinkInfo {

	String getType();
	String getUrl();
	String getDesc();
	Properties getProps();
	Object getAttribute(String key, Object defValue);
	void setAttribute(String key, Object value);
}
