/*
 * Holds one country's link-check state as LinkStore reads and writes it: run timestamps, error
 * lines and sorted entries.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class LinkData {

	List<String> history = new ArrayList<String>();
	List<String> errors = new ArrayList<String>();
	TreeMap<String, LinkEntry> entries = new TreeMap<String, LinkEntry>();
	String ctyCode;

	public LinkData(String ctyCode) {
		this.ctyCode = ctyCode;
	}
	
}
