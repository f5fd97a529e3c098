/*
 * Serializable snapshot of the parts of a ServiceState that outlive a session: two tuning names,
 * both list types, the favorite and record names, the channel key and the remembered channel ids
 * for each key. capture reads them from a live state and restore writes them back.
 */
package app.radio;

import java.io.Serializable;
import java.util.HashMap;

public class SavedState implements Serializable {
	public String programName = "";
	public String serviceName = "";
	public TvTypes.ListType listType = TvTypes.ListType.CHN;
	public TvTypes.ListType secondaryType = TvTypes.ListType.CHN;
	public String favoriteName = "";
	public String recordName = "";
	public String channelKey = "";

	public HashMap<String, String> channelNames = new HashMap<String, String>();

	/**
	 * The name map is copied, so later changes to the live selection leave the snapshot as it was.
	 */
	public void capture(ServiceState state) {
		TuningInfo tuning = state.tuning;
		this.programName = tuning.colorSchemeName;
		this.serviceName = tuning.buttonStyleName;

		ChannelSelection selection = state.selection;
		this.listType = selection.primaryType;
		this.secondaryType = selection.secondaryType;
		this.favoriteName = selection.getFavoriteName();
		this.recordName = selection.getRecordName();
		this.channelKey = selection.getCurrentKey();
		this.channelNames = selection.copyNames();

	}

	/**
	 * selectChannel has to come last, because it needs the name map already set to recover the id
	 * remembered for the key. It then reloads the channel list and repairs the name. The favorite
	 * and record names are set without checking them against their lists.
	 */
	public void restore(ServiceState state) {
		TuningInfo tuning = state.tuning;
		tuning.colorSchemeName = programName;
		tuning.buttonStyleName = serviceName;

		ChannelSelection selection = state.selection;
		selection.primaryType = listType;
		selection.secondaryType = secondaryType;
		selection.setFavoriteName(favoriteName);
		selection.setRecordName(recordName);
		selection.setNames(new HashMap<String, String>(channelNames));
		selection.selectChannel(channelKey);
	}
}
