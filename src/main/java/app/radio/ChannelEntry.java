package app.radio;

import java.io.Serializable;

/**
 * One item of a channel, favourite or record list: the station id, the display lines and the
 * station it stands for.
 */
public class ChannelEntry implements Serializable {
	public String id;
	public String title;
	public String subtitle;
	public String details;
	public String group;
	public String number;
	public String icon;
	public int count;
	/**
	 * Transient, so it is not serialized and is null after deserialization.
	 */
	public transient Object source;
}
