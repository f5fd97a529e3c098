package app.radio;

import java.util.Map;

/**
 * Interface information on Guide.
 *
 */
public interface GuideInfo {

	/**
	 * May return null before the guide is loaded.
	 */
	String getCountryCode();
	String getVersion();
	Map<String, ChannelInfo> getChannels();
}
