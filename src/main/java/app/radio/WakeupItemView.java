/*
 * Builds one alarm row, with the alarm's content above a bar that holds a delete button on the
 * left and a toggle on the right. A WakeupEditView and a WakeupSummaryView are both built once
 * from the same alarm, number and channel list. The toggle swaps which of them sits at child index
 * 0, and delete hands this row to the callback.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenix.australiaradio.R;

import java.util.ArrayList;
import java.util.List;

public class WakeupItemView extends LinearLayout {
	private Alarm rec;
	private List<app.radio.RecentEntry> channels;
	private int seqNo;
	private app.radio.WakeupEditView compactView;
	private app.radio.WakeupSummaryView expandedView;
	private Callback listener;
	private ImageButton deleteButton;
	/**
	 * Whichever of compactView and expandedView is attached; the toggle compares against it to
	 * pick the other one.
	 */
	private View currentView;

	public WakeupItemView(Context context, Alarm rec, int seqNo, Callback listener, List<RecentEntry> channels, boolean compact) {
		super(context);
		this.rec = rec;
		this.seqNo = seqNo;
		this.listener = listener;
		// The channel list must exist before setupUi, which passes it to both child views.
		this.channels = buildChannelList(this.rec, channels);
		setupUi(compact);
	}

	/**
	 * Returns a copy of the given list with the alarm's own channel and stream first: a matching
	 * entry is moved to the front, otherwise a new entry is prepended. With no linked channel the
	 * copy comes back unchanged. Example: [A/0, B/1] with an alarm on B stream 1 gives [B/1, A/0],
	 * and an alarm on C stream 0 gives [C/0, A/0, B/1].
	 */
	private List<RecentEntry> buildChannelList(Alarm rec, List<RecentEntry> channelsInput) {
		List<RecentEntry> items = new ArrayList<>(channelsInput);
		if (rec.channel != null) {
			boolean found = false;
			for (int i = 0; i < items.size(); i++) {
				RecentEntry item = items.get(i);
				if (item.getChannel().getId().equals(rec.channelId) && item.getStreamIndex() == rec.streamIndex) {
					items.add(0, items.remove(i));
					found = true;
				}
			}
			if (!found) {
				items.add(0, new RecentEntry(rec.channel, rec.streamIndex));
			}
		}
		return items;
	}

	public Alarm getRec() {
		return rec;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
		// Both views get the number, so the hidden one is already current when it is toggled in.
		compactView.setSeqNo(seqNo);
		expandedView.setSeqNo(seqNo);
	}

	public void setShowDeleteButton(boolean visible) {
		// INVISIBLE rather than GONE keeps the button's space in the bar.
		deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	private void setupUi(boolean compact) {
		Context context = getContext();
		compactView = new app.radio.WakeupEditView(context, rec, seqNo, channels);
		expandedView = new app.radio.WakeupSummaryView(context, rec, seqNo, channels);
		if (compact) {
			currentView = compactView;
		} else {
			currentView = expandedView;
		}

		this.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout buttonsLayout = new RelativeLayout(context);
		buttonsLayout.setPadding(15, 0, 15, 10);
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Resources resources = getResources();
		// 50 × 40 dp converted to pixels for the screen density, e.g. 100 × 80 px at density 2.0.
		int buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				resources.getDisplayMetrics());
		int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				resources.getDisplayMetrics());

		final ImageButton upDownButton = new ImageButton(context);
		upDownButton.setMinimumHeight(buttonHeight);
		upDownButton.setMinimumWidth(buttonWidth);
		// Up icon while the edit view is shown, down icon while the summary view is shown.
		if (currentView == compactView) {
			upDownButton.setImageResource(R.drawable.ic_wm_up);
		} else {
			upDownButton.setImageResource(R.drawable.ic_wm_down);
		}
		upDownButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View newView = compactView;
				if (currentView == compactView) {
					newView = expandedView;
				}
				// The content view is child 0 because it is added before the button bar, so
				// replacing index 0 swaps the content and leaves the bar below it.
				removeViewAt(0);
				addView(newView, 0);
				currentView = newView;
				if (currentView == compactView) {
					upDownButton.setImageResource(R.drawable.ic_wm_up);
				} else {
					upDownButton.setImageResource(R.drawable.ic_wm_down);
				}
			}
		});
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonsLayout.addView(upDownButton, rlParams);

		deleteButton = new ImageButton(context);
		deleteButton.setMinimumHeight(buttonHeight);
		deleteButton.setMinimumWidth(buttonWidth);
		deleteButton.setImageResource(R.drawable.ic_wm_delete);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes this row to the callback; the row does not remove itself.
				listener.accept(WakeupItemView.this);
			}
		});
		rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonsLayout.addView(deleteButton, rlParams);

		// The content must be added before the bar so that the toggle's index-0 swap targets it.
		if (compact) {
			this.addView(compactView);
		} else {
			this.addView(expandedView);
		}
		this.addView(buttonsLayout);
	}

}
