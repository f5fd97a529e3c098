/*
 * Read-only view of a channel group; getWeb(i) needs i below getWebCount().
 */
package app.radio;

public interface GroupInfo {

	String getTag();
	String getTagLoc();
	String getName();
	String getNameLoc();
	String getDesc();
	String getDescLoc();
	int getWebCount();
	LinkInfo getWeb(int i);
}
