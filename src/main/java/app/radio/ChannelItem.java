/*
 * Plain holder for an entry's title, index and optional icon URI.
 */
package app.radio;

import android.net.Uri;

public class ChannelItem {

	public ChannelItem() {

	}

	public ChannelItem(String title, int index) {
		this.title = title;
		this.index = index;
	}

	public String title;
	public int index = 0;
	public Uri iconUri;
}
