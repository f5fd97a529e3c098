/*
 * Read-only view of an area node: its names and its child-area and group maps keyed by id.
 */
package app.radio;

import java.util.Map;

/**
 * Interface information for Area.
 *
 */
public interface AreaInfo {

	String getId();
	String getNameEn();
	String getNameLoc();
	Map<String, AreaInfo> getChildren();
	Map<String, AreaInfo> getGroups();
}
