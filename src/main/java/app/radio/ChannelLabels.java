/*
 * Builds the display label for a channel from its display lines. A local-file channel gets the
 * text of its second line, up to the first newline, after the first line. A stream index of zero
 * or more adds a one-based marker.
 */
package app.radio;

public class ChannelLabels {

    public static String label(ChannelInfo channel) {
        String[] lines = ChannelUtils.getDisplayLines(channel);

        String head = lines[0];

        if (isLocalFile(channel)) {
            String sec = lines[1];
            int pos = sec.indexOf('\n');
            // Requires a newline in lines[1], because indexOf returns -1 otherwise and substring
            // would throw.
            sec = sec.substring(0, pos);
            head += ": "+sec;
        }

        return head;
    }

    public static String labelWithIndex(ChannelInfo channel, int streamIndex) {
        String label = label(channel);
        if (streamIndex > -1) {
            // Index 0 shows as "[1*]", and -1 adds nothing.
            label += "[" + (streamIndex+1) + "*]";
        }
        return label;
    }

    public static boolean isLocalFile(ChannelInfo channel) {
        // Any exception, such as a null channel or an empty stream array, makes the channel count
        // as not local.
        try {
            if ("file".equals(channel.getStreams()[0].getType())) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
    
}
