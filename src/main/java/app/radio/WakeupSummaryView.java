/*
 * Compact, mostly read-only card for one Alarm: sequence number, channel label, days, time,
 * duration and volume, with live enable and record checkboxes. The constructor loads labels,
 * buildViews inflates the layout and wires the two checkboxes, and bindItem fills the texts.
 * bindItem runs on attach and after setSeqNo, so the card follows the current alarm values. The
 * enable box also controls whether the record box can be clicked.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;

public class WakeupSummaryView extends FrameLayout {
    private TextView seqText;
    private CheckBox enableBox;
    private TextView channelText;
    private CheckBox recordBox;
    private TextView daysText;
    private TextView timeText;
    private TextView durationText;
    private TextView volumeText;
    private Alarm item;
    private int seqNo;
    private List<RecentEntry> channels;
    private String[] dayNames;
    /**
     * These labels are static, shared by all instances, and loaded once from the resources of the
     * first view constructed.
     */
    private static String minuteLabel;
    private static String unlimitedLabel;
    private static String amLabel;
    private static String pmLabel;
    private static boolean resourcesLoaded = false;
    private int volumeSteps;
    private String muteLabel;
    
    public WakeupSummaryView(Context context, Alarm item, int seqNo, List<RecentEntry> channels) {
        super(context);
        this.item = item;
        this.seqNo = seqNo;
        this.channels = channels;
        
        if (!resourcesLoaded) {
            Resources res = getResources();
            minuteLabel = res.getString(R.string.timer_minute);
            unlimitedLabel = res.getString(R.string.str_unlimited);
            amLabel = res.getString(R.string.str_am);
            pmLabel = res.getString(R.string.str_pm);
            resourcesLoaded = true;
        }
        
        // Read for each instance so that volumeLabel splits numbers from multipliers at the
        // current step count.
        volumeSteps = RadioSvc.volumeManager.getVolumeSteps();
        muteLabel = context.getString(R.string.s_ac_mute);
        
        buildViews();
    }
    
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindItem(item, seqNo);
    }
    
    /**
     * Posts a full rebind, so the new number and all other fields appear on the UI thread.
     */
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
        super.post(new Runnable(){
            public void run() {
                bindItem(item, WakeupSummaryView.this.seqNo);
            }
        });
    }
    
    /**
     * Same stream-type test as ChannelLabels.isLocalFile, and any exception counts as not local.
     */
    private boolean isLocalChannel(ChannelInfo channel) {
        try {
            if ("file".equals(channel.getStreams()[0].getType())) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }
    
    /**
     * With 15 steps: 0 gives the mute label, 9 gives "9", and 17 gives the multiplication sign
     * followed by 3.
     */
    private String volumeLabel(int value) {
        if (value == 0) {
            return muteLabel;
        }
        
        if (value <= volumeSteps) {
            return value+"";
        } else {
            int count = value - volumeSteps + 1;
            return "\u00D7"+count;
        }
    }

    private void buildViews() {
        Context context = getContext();
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_wakeup2, null);
        this.addView(v);

        seqText = (TextView) v.findViewById(R.id.txSeqNo);
        enableBox = (CheckBox) v.findViewById(R.id.cbEnable);
        channelText = (TextView) v.findViewById(R.id.txChnName);
        recordBox = (CheckBox) v.findViewById(R.id.cbRecord);
        daysText = (TextView) v.findViewById(R.id.txDow);
        timeText = (TextView) v.findViewById(R.id.txTime);
        durationText = (TextView) v.findViewById(R.id.txDuration);
        volumeText = (TextView) v.findViewById(R.id.txVolume);
        
        enableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            // Writes the flag into the alarm and makes the record box clickable only while the
            // alarm is enabled.
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                item.enabled = isChecked;
                setRecordEnabled(isChecked);
            }
        });
        
        recordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    item.record = recordBox.isChecked();
                }
            });
        
        // The setRecordEnabled call at the end of buildViews replaces this enabled state.
        // Local-file channels have the record box hidden in bindItem instead.
        recordBox.setEnabled(!isLocalChannel(item.channel));
        
        
        Resources resources = getResources();
        // Monday comes first, matching the order of item.days.
        dayNames = new String[7];
        dayNames[0] = resources.getString(R.string.day_mon);
        dayNames[1] = resources.getString(R.string.day_tue);
        dayNames[2] = resources.getString(R.string.day_wed);
        dayNames[3] = resources.getString(R.string.day_thu);
        dayNames[4] = resources.getString(R.string.day_fri);
        dayNames[5] = resources.getString(R.string.day_sat);
        dayNames[6] = resources.getString(R.string.day_sun);
        
        setRecordEnabled(item.enabled);
    }

    /**
     * Fills every text and checkbox from the alarm, showing ixp as the sequence number.
     */
    private void bindItem(Alarm item, int ixp) {
        String label = ChannelLabels.labelWithIndex(this.item.channel, this.item.streamIndex);
        channelText.setText(label);
        
        seqText.setText(ixp+".");

        enableBox.setChecked(item.enabled);
        
        timeText.setText(formatTime(this.item.hour, this.item.minute));
        
        // duration
        if (this.item.duration <= 0) {
            durationText.setText(unlimitedLabel);
        } else {
            // Unlike the editor's label, a space separates the number from the minute label, as in
            // "35 min".
            durationText.setText(this.item.duration + " " + minuteLabel);
        }
        
        // volume
        volumeText.setText(volumeLabel(item.volumeOverride));
        
        recordBox.setChecked(this.item.record);
        
        
        // hide recordBox for local file
        if (ChannelLabels.isLocalFile(item.channel)) {
            recordBox.setVisibility(View.GONE);
        } else {
            recordBox.setVisibility(View.VISIBLE);
        }
        
        // daysText
        StringBuffer sb = new StringBuffer();
        for (int ix = 0; ix < 7; ix++) {
            
            if (this.item.days[ix]) {
                sb.append("<font color=#0000ff>");
            } else {
                sb.append("<font color=#aaaaaa>");
            }
            sb.append(dayNames[ix]);
            sb.append("</font>");
            
            if (ix != 6) {
                sb.append("&nbsp;&nbsp;");
            }
        }
        daysText.setText(Html.fromHtml(sb.toString()));
        
        
    }
    
    /**
     * Zero-pads both parts, so 7 and 5 give "07:05" and 14 and 30 give "14:30".
     */
    private String formatTime(int hour, int minute) {
        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(""+hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(""+minute);
        
        return sb.toString();
    }
    
    /**
     * Enabled means the record box accepts clicks; its visibility is set separately in bindItem.
     */
    private void setRecordEnabled(boolean b) {
        recordBox.setEnabled(b);
    }

}
