/*
 * Full editor for one Alarm: time picker, enable box, volume and duration bars, record box,
 * channel spinner, seven day toggles and minus/plus duration buttons. The constructor fills in a
 * default channel and volume override, then buildViews inflates the layout, wires listeners and
 * binds once. Every listener writes straight into the shared Alarm, and several of them call
 * bindItem afterwards to push the whole alarm back into the controls. Re-attaching to a window
 * rebinds as well, so the controls always reflect the alarm object rather than their own state.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.List;

public class WakeupEditView extends FrameLayout {
    private final static String TAG = WakeupEditView.class.getSimpleName();
    private TextView seqLabel;
    private CheckBox enableBox;
    private TimePicker timePicker;
    private TextView volumeText;
    private SeekBar volumeBar;
    private TextView durationText;
    private SeekBar durationBar;
    private CheckBox recordBox;
    private Spinner channelSpinner;
    private ToggleButton[] dayButtons = new ToggleButton[7];
    private Button minusButton;
    private Button plusButton;
    private Alarm item;
    private int seqNo;
    private List<RecentEntry> channels;
    private String minuteLabel;
    private String unlimitedLabel;
    private String muteLabel;
    private int volumeSteps;
    private int volumeMax;
    
    public WakeupEditView(Context context, Alarm item, int seqNo, List<RecentEntry> channels) {
        super(context);
        this.item = item;
        this.seqNo = seqNo;
        this.channels = channels;
        
        // An alarm without a channel takes the first recent entry, so channels must then hold at
        // least one entry or get(0) throws.
        if (item.channel == null) {
            // assign a default channel to it
            RecentEntry re = channels.get(0);
            ChannelInfo chn = re.getChannel();
            item.channelId = chn.getId();
            item.channel = chn;
            item.streamIndex = re.getStreamIndex();
        }
        
        // volumeMax bounds the seek bar, while volumeSteps splits plain numbers from multiplier
        // labels in volumeLabel.
        volumeMax = RadioSvc.volumeManager.getMaxVolume();
        volumeSteps = RadioSvc.volumeManager.getVolumeSteps();
        
        // -1 marks an unset override; with 15 steps and volume 60 this gives 15*60/100 = 9, and
        // integer division truncates, so volume 5 gives 0.
        if (item.volumeOverride == -1) {
            // convert volume (0-100) to volumeOverride (0-volumeSteps)
            item.volumeOverride = volumeSteps*item.volume/100;
        }
        
        buildViews();
    }
    
    /**
     * Rebinding on attach refreshes every control from the alarm, which may have been changed
     * while the view was detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindItem(item, seqNo);
    }

    /**
     * The field changes at once, but the label text is updated later on the UI thread through
     * post.
     */
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
        super.post(new Runnable(){
                public void run() {
                    seqLabel.setText(WakeupEditView.this.seqNo + ".");
                }
            });
    }
    
    /**
     * With 15 steps: 0 gives the mute label, 9 gives "9", and 17 gives the multiplication sign
     * followed by 3 (17 - 15 + 1). Values above volumeSteps only occur when volumeMax exceeds
     * volumeSteps.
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
    
    /**
     * Labels must be loaded before any listener or bindItem calls durationLabel or volumeLabel.
     * The final bindItem pushes the alarm into all controls.
     */
    private void buildViews() {
        Context context = getContext();
        LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_wakeup, null);
        this.addView(v);
        
        Resources resources = getResources();
        minuteLabel = resources.getString(R.string.timer_minute);
        unlimitedLabel = resources.getString(R.string.str_unlimited);
        muteLabel = resources.getString(R.string.s_ac_mute);
        
        seqLabel = (TextView) v.findViewById(R.id.txSeqNo);
        enableBox = (CheckBox) v.findViewById(R.id.cbEnable);
        timePicker = (TimePicker) v.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(true); // 24-hour style.
        timePicker.setCurrentMinute(item.minute);
        timePicker.setCurrentHour(item.hour);
        // Reads the picker's current values rather than the callback parameters, which hold the
        // same hour and minute.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
            public void onTimeChanged(android.widget.TimePicker picker, int hourOfDay, int minuteOfHour) {
                item.hour = timePicker.getCurrentHour();
                item.minute = timePicker.getCurrentMinute();
            }
        });
        volumeText = (TextView) v.findViewById(R.id.txVolume);
        volumeBar = (SeekBar) v.findViewById(R.id.sbVolume);
        durationText = (TextView) v.findViewById(R.id.txDuration);
        durationBar = (SeekBar) v.findViewById(R.id.sbDuration);
        recordBox = (CheckBox) v.findViewById(R.id.cbRecord);
        channelSpinner = (Spinner) v.findViewById(R.id.spChannel);
        
        // Index 0 is Monday and 6 is Sunday, matching the order of item.days.
        dayButtons[0] = (ToggleButton) v.findViewById(R.id.tbMon);
        dayButtons[1] = (ToggleButton) v.findViewById(R.id.tbTue);
        dayButtons[2] = (ToggleButton) v.findViewById(R.id.tbWed);
        dayButtons[3] = (ToggleButton) v.findViewById(R.id.tbThu);
        dayButtons[4] = (ToggleButton) v.findViewById(R.id.tbFri);
        dayButtons[5] = (ToggleButton) v.findViewById(R.id.tbSat);
        dayButtons[6] = (ToggleButton) v.findViewById(R.id.tbSun);
        
        minusButton = (Button) v.findViewById(R.id.btMinus);
        plusButton = (Button) v.findViewById(R.id.btPlus);
        
        seqLabel.setText(seqNo+".");
        
        volumeBar.setMax(volumeMax);
        volumeText.setText(volumeLabel(item.volumeOverride));
        durationBar.setMax(60); // 5 minutes step
        
        durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Only user drags change the duration. bindItem's setProgress for a stored 3
                // minutes sets progress 0, which would otherwise be rewritten to 1 minute.
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // progress: 0 - 60
                    // 0 - 1 minute
                    // 60 - unlimited
                    // otherwise progress * 5 minutes
                    if (fromUser) {
                        int duration = 0;
                        if (progress >= 60) {
                            duration = 0;
                        } else if (progress == 0) {
                            duration = 1;
                        } else {
                            // For example, progress 7 gives 35 minutes and progress 59 gives 295.
                            duration = progress * 5;
                        }
                        durationText.setText(durationLabel(duration));
                        item.duration = duration;
                    }
                }
                public void onStartTrackingTouch(SeekBar bar) {}
                public void onStopTrackingTouch(SeekBar bar) {}
            });
        
        // any int % 1 is 0, so this never runs
        if (item.duration % 1 != 0) {
            item.duration = (item.duration / 1 + 1)*5;
        }
        
        durationText.setText(durationLabel(item.duration));

        // Labels are added in the same order as channels, so a spinner position indexes channels
        // directly.
        ArrayList<String> labels = new ArrayList<String>();
        for (int ix=0; ix < channels.size(); ix++) {
            RecentEntry re = channels.get(ix);
            labels.add(ChannelLabels.labelWithIndex(re.getChannel(), re.getStreamIndex()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        channelSpinner.setAdapter(adapter);
        channelSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Copies the chosen entry into the alarm, then rebinds so that the record box is
                // hidden or shown for the new channel's local-file status.
                RecentEntry re = channels.get(position);
                item.channel = re.getChannel();
                item.channelId = item.channel.getId();
                item.streamIndex = re.getStreamIndex();
                
                // rebind ui according to channel type
                bindItem(item, seqNo);
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        
        enableBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // CompoundButton only notifies on a real state change, so the setChecked inside
                // bindItem does not call this listener again.
                item.enabled = isChecked;
                
                // rebind ui accordingly
                bindItem(item, seqNo);
            }
        });
        
        recordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    item.record = recordBox.isChecked();
                }
            });
        
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // There is no fromUser check, so bindItem's setProgress also lands here and writes the
            // bar's value, clamped to volumeMax by the SeekBar, back into volumeOverride.
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                volumeText.setText(volumeLabel(progress));
                item.volumeOverride = progress;
            }
            public void onStartTrackingTouch(SeekBar bar) {}
            public void onStopTrackingTouch(SeekBar bar) {}
        });
        
        
        for (int ix=0; ix < dayButtons.length; ix++) {
            final int day = ix;
            dayButtons[ix].setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    // Day changes are stored only while the alarm is enabled.
                    if (item.enabled) {
                        item.days[day] = dayButtons[day].isChecked();
                        setDayStyle(dayButtons[day], item.days[day]);
                    }
                }
            });
        }
        
        minusButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    // 0 (unlimited) becomes -1 and wraps to 300; 1 becomes 0 and is held at 1; 25
                    // becomes 24.
                    item.duration--;
                    if (item.duration < 0) {
                        item.duration = 60*5;
                    } else if (item.duration < 1) {
                        item.duration = 1;
                    }
                    bindItem(item, seqNo);
                }                
            });
        
        plusButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View view) {
                    // 300 becomes 301 and wraps to 0, which means unlimited; 24 becomes 25.
                    item.duration++;
                    if (item.duration > 5*60) {
                        item.duration = 0; // change to unlimit
                    } else if (item.duration == 1) {
                        item.duration = 0; // change to unlimit
                    }
                    bindItem(item, seqNo);
                }
            });
        
        bindItem(item, seqNo);
    }
    
    /**
     * A duration of 0 or less means unlimited. 35 gives "35" directly followed by minuteLabel,
     * with no space.
     */
    private String durationLabel(int duration) {
        String durationStr;
        if (duration > 0) {
            durationStr = duration + minuteLabel;
        } else {
            durationStr = unlimitedLabel;
        }
        return durationStr;
    }
  
    /**
     * Pushes every alarm field into its control, and ixp becomes the shown sequence label.
     */
    private void bindItem(Alarm item, int ixp) {
        seqLabel.setText(ixp+".");

        boolean enabled = item.enabled;
        enableBox.setChecked(enabled);
        
        volumeBar.setProgress(item.volumeOverride);
        
        // 35 minutes sets progress 7, 3 minutes sets progress 0 (the 1-minute point), and 0 or
        // less sets progress 60 (unlimited).
        if (item.duration <= 0) {
            durationBar.setProgress(60);
        } else {
            durationBar.setProgress(item.duration / 5);
        }
        
        recordBox.setChecked(item.record);
        
        // Loops over item.days.length, so days may hold at most seven entries, one per button.
        for (int ix=0; ix < item.days.length; ix++) {
            boolean status = item.days[ix];
            dayButtons[ix].setChecked(status);
            setDayStyle(dayButtons[ix], status);
        }
        
        if (ChannelLabels.isLocalFile(item.channel)) {
            recordBox.setVisibility(View.GONE);
        } else {
            recordBox.setVisibility(View.VISIBLE);
        }
        
        durationText.setText(durationLabel(item.duration));
    }
    
    /**
     * Checked days get opaque black text and unchecked days opaque grey.
     */
    private void setDayStyle(View view, boolean b) {
        ToggleButton but = (ToggleButton)view;
        if (b) {
            but.setTextColor(0xFF000000);
        } else {
            but.setTextColor(0xFF888888);
        }
    }

}
