package app.radio;

import java.io.Serializable;

/**
 * What a station plays now (song or programme), kept per station id.
 */
public class ProgramInfo implements Serializable {
	/**
	 * Fields are public, and any field not set stays null.
	 */
	public String id;
	public String title;
	public String subtitle;
	public String details;
	public String iconName;
}
