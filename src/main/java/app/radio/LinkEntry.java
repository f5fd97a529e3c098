/*
 * One saved row: key, display name and status string.
 */
package app.radio;

public class LinkEntry {
	
	public String key;
	public String name;
	public String status;

	LinkEntry() {
	}
	
}
