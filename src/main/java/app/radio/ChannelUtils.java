/*
 * Static helpers that turn channel data into UI-facing values. They build Station objects for
 * favourites through ProgramFactory and pick a display style from the channel id. They lay out up
 * to three text lines from group, name, description and frequency fields, and format a frequency
 * string. forgetStations passes cache invalidations to the radio service's station repository when
 * it exists.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.List;

public class ChannelUtils {
    private static final String TAG = ChannelUtils.class.getSimpleName();

    /**
     * Does nothing while the service's repository is null, so it may be called before the service
     * starts.
     */
    public static void forgetStations(String groupId) {
        if (RadioSvc.stationRepository != null) {
            RadioSvc.stationRepository.forgetStations(groupId);
        }
    }

    /**
     * Keeps favourites order; each item is cast to Channel, so a favourite of any other
     * ChannelInfo type throws ClassCastException.
     */
    public static List<Station> getChannelItems() {
        List<ChannelInfo> chnList = AppServices.getInstance().getStationMgr().getFavoritesView().getItems();
        List<Station> out = new ArrayList<>();

        for (ChannelInfo ci : chnList) {
            int stationType = ProgramFactory.sourceTypeOf(ci.getId());
            Station prog = ProgramFactory.buildProgram((Channel) ci, stationType);
            out.add(prog);
        }

        return out;
    }

    public static Station getChannelItem(ChannelInfo ch) {
        return ProgramFactory.buildProgram(ch, ProgramFactory.sourceTypeOf(ch.getId()));
    }

    /**
     * A null id gives "group". When LocaleNames.prefixBeforeDash returns a value, that value is
     * compared instead of the whole id; only "my" and "sg" give "name".
     */
    public static String getDisplayType(String chnId) {
        if (chnId == null) {
            return "group";
        }
        String temp = LocaleNames.prefixBeforeDash(chnId);
        if (temp != null) {
            chnId = temp;
        }
        if (chnId.equals("my") || chnId.equals("sg")) {
            return "name";
        }
        return "group";
    }

    public static String[] getDisplayLines(ChannelInfo ch) {
        String disp = getDisplayType(ch.getId());
        return buildDisplayLines(ch, disp);
    }

    /**
     * proc is the index of the next free line, and each field is placed at most once. The result
     * always has three non-null strings, with unused lines left empty.
     */
    public static String[] buildDisplayLines(ChannelInfo ch, String disp) {
        String[] lines = new String[3];
        lines[0] = "";
        lines[1] = "";
        lines[2] = "";

        GroupInfo grp = ch.getDriveGroup();
        FrequencyInfo freq = ch.getFreqCount() == 0 ? null : ch.getFreq(0);
        int proc = 0;
        boolean[] done = new boolean[5];
        // done[0]=name locl
        // done[1]=name
        // done[2]=desc locl
        // done[3]=desc
        // done[4]= freq

        if (disp.equals("group") && grp != null && ch.getGroupSeq() > 0) {
            lines[proc] += grp.getTag() + " ";

            if (ch.getGroupSeq() < 10) {
                lines[proc] += " ";
            }

            lines[proc] += ch.getGroupSeq() + "  ";

            if (!TextUtils2.isNullOrEmpty(grp.getTagLoc())) {
                lines[proc] += " " + grp.getTagLoc();
            }
            proc++;
        } else if (disp.equals("freq")) {
            lines[proc] = formatFrequency(freq);
            done[4] = true;
            proc++;
        }

        //proc is 0 or 1 at this point
        if (!TextUtils2.isNullOrEmpty(ch.getName())) {
            String name = ch.getName();
            // A leading '~' is dropped from the name before display.
            name = (name.charAt(0) == '~') ? name.substring(1) : name;
            lines[proc] = name + " ";
            done[1] = true;
            proc++;
        }

        if (!TextUtils2.isNullOrEmpty(ch.getNameLoc())) {
            String nameLo = ch.getNameLoc();
            nameLo = (nameLo.charAt(0) == '~') ? nameLo.substring(1) : nameLo;
            // Appends to an empty line, so the localised name takes the next line after the name,
            // or the name's line when there is no name.
            lines[proc] += nameLo;
            done[0] = true;
            proc++;
        }

        // Descriptions only fill lines still free; the localised one is placed first.
        if (!done[2] && proc < lines.length && !TextUtils2.isNullOrEmpty(ch.getDescLoc())) {
            lines[proc] = ch.getDescLoc();
            done[2] = true;
            proc++;
        }

        if (!done[3] && proc < lines.length && !TextUtils2.isNullOrEmpty(ch.getDesc())) {
            lines[proc] = ch.getDesc();
            done[3] = true;
            proc++;
        }

        //instead of ch desc/descLocl use group desc/descLoc
        if (!done[3] && !done[2] && proc < lines.length && grp != null) {
            if (!TextUtils2.isNullOrEmpty(grp.getDescLoc())) {
                lines[proc] = grp.getDescLoc();
                done[2] = true;
                proc++;
            } else if (!TextUtils2.isNullOrEmpty(grp.getDesc())) {
                lines[proc] = grp.getDesc();
                done[3] = true;
                proc++;
            }
        }

        //if space is left and freq not shown yet, display freq
        if (!done[4] && proc < lines.length && freq != null) {
            if (proc < done.length) {
                lines[proc] = formatFrequency(freq);
                done[2] = true;
            }
        }
        return lines;
    }

    /**
     * Null means a stream with no frequency and gives "Internet"; otherwise the frequency string
     * must be non-empty, because its first character is read.
     */
    public static String formatFrequency(FrequencyInfo freq) {
        if (freq == null) {
            return "Internet";
        }
        String freqval = freq.getFreq();

        freqval = freq.getFreq();
        char ch = freqval.charAt(0);
        String freqtype = "";

        // A leading 'a', 'c' or 'd' selects AM, CFM or DAB and is removed. "c89" becomes
        // "CFM89.0", "a702" becomes "AM702" and "95" becomes "95.0"; two spaces and the first area
        // name follow.
        if (ch == 'a') {
            freqval = freqval.substring(1);
            freqtype = "AM";
        } else if (ch == 'c') {
            freqval = freqval.substring(1);
            freqtype = "CFM";
        } else if (ch == 'd') {
            freqval = freqval.substring(1);
            freqtype = "DAB";
        }

        if (!freqval.contains(".")) {
            if (ch != 'a' && ch != 'd') {
                freqval = freqval + ".0";
            }
        }
        String sfreq = freqtype + freqval + "  ";
        if (freq.getAreaCount() > 0) {
            sfreq += freq.getDriveAreaName(0);
        }
        return sfreq;
    }
}
