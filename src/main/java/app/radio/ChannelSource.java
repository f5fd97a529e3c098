/*
 * Contract for a source of channel guides per channel group: lists group ids, loads a group's
 * guide, reports and refreshes versions, and clears or dumps its memory cache.
 */
package app.radio;

import java.util.List;

public interface ChannelSource {
    String fetchUpdateVersion(String chanGrpId, JobAware monitor);
    List<String> getChannelGroupIds();
    GuideInfo fetchChannelGroup(String chnGrpId);
    String dumpMemoryCache();

    void reset();

    String getLatestVersion(String chanGrpId);
}
