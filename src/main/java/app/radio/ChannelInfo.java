/*
 * Read-only, serializable view of a channel, where each list-like field is exposed as a count plus
 * an indexed getter and streams also as a whole array.
 */
package app.radio;

/**
 * Interface information for Channel.
 *
 */
public interface ChannelInfo extends JsonMappable {

	String getId();
	String getOldId();
	String getGroupId();
	int getGroupSeq();
	int getLangCount();
	String getLang(int i);
	String getName();
	String getNameLoc();
	String getDesc();
	String getDescLoc();
	int getWebCount();
	LinkInfo getWeb(int i);
	int getStreamCount();
	LinkInfo getStream(int i);
	LinkInfo[] getStreams();
	int getMetaCount();
	LinkInfo getMeta(int i);
	int getFreqCount();
	FrequencyInfo getFreq(int i);
	GroupInfo getDriveGroup();
	String getDriveVersion();
}
