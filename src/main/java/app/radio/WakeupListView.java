/*
 * Vertical editor list for a WakeupSchedule. Each alarm gets a WakeupItemView inside a scrolling
 * container whose last child is always the add button. Adding and deleting keep schedule.items and
 * the container's child views at the same indices, with sequence number equal to index + 1. The
 * list is capped at 12 alarms, and a lone alarm has its delete button hidden, so the list cannot
 * be emptied.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tellenix.australiaradio.R;

import java.util.List;

public class WakeupListView extends LinearLayout {
    private WakeupSchedule schedule;
    private LinearLayout itemContainer;
    private ImageButton addButton;
    private List<RecentEntry> channels;

    /**
     * Called by an item view asking to be deleted; the item argument is that WakeupItemView.
     */
    class ItemDeleteListener implements Callback {
        @Override
        public void accept(Object item) {
            WakeupItemView itemView = (WakeupItemView)item;
            // Sequence numbers are one-based, so this index addresses both schedule.items and the
            // container.
            int index = itemView.getSeqNo() - 1;
            
            // reset all following item's seqNo
            for (int i=index+1; i < itemContainer.getChildCount() - 1; i++) {
                // Runs before removal, so child i, currently numbered i+1, is renumbered to i.
                // Deleting number 2 of 4 renumbers numbers 3 and 4 to 2 and 3. The bound stops
                // before the add button, which is the last child.
                WakeupItemView wa = (WakeupItemView)itemContainer.getChildAt(i);
                wa.setSeqNo(i);
            }
            
            schedule.items.remove(index);
            itemContainer.removeViewAt(index);
            // With one alarm left, its delete button is hidden.
            if (schedule.items.size() == 1) {
                WakeupItemView wa = (WakeupItemView)itemContainer.getChildAt(0);
                wa.setShowDeleteButton(false);
            }
            // After a delete the count is below 12 again, so adding is allowed.
            addButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * One listener instance is shared by every item view.
     */
    ItemDeleteListener deleteListener = new ItemDeleteListener();
    
    public WakeupListView(Context context, WakeupSchedule schedule, List<RecentEntry> channels) {
        super(context);

        this.schedule = schedule;
        this.channels = channels;
        
        buildViews();
    }
    
    private void buildViews() {
        final Context context = getContext();
        setOrientation(LinearLayout.VERTICAL);
        
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        itemContainer.setDividerDrawable(new ColorDrawable(0xFF888888));
        itemContainer.setDividerPadding(20);
        
        ScrollView scrollView = new ScrollView(context);
        scrollView.setId(1001);
        scrollView.setFillViewport(false);
        scrollView.addView(itemContainer);
        
        int ix = 0;
        int size = schedule.items.size();
        boolean singleItem = size == 1;
        for (ix = 0; ix < size; ix++) {
            WakeupItemView itemView = new WakeupItemView(context, schedule.items.get(ix), ix+1, deleteListener, channels, singleItem);
            itemContainer.addView(itemView);
        }
        
        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Converts 100 dp by 40 dp into pixels for the current screen density.
        int btnWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, metrics);
        int btnHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, metrics);
        addButton = new ImageButton(context);
        addButton.setImageResource(R.drawable.ic_wm_add);
        addButton.setMinimumHeight(btnHeight);
        addButton.setMinimumWidth(btnWidth);
        
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        0);
        // Height 0 with weight 1 lets the scroll view take all the remaining vertical space of
        // this layout.
        params.weight = 1.0f;
        
        addView(scrollView, params);
        // Added after all item views, so the add button starts as the last child and new items are
        // inserted just before it.
        itemContainer.addView(addButton);
        
        // 12 is the cap on alarms, checked here and after each add.
        if (schedule.items.size() >= 12) {
            addButton.setVisibility(View.GONE);
        }
        
        addButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                Alarm item = new Alarm();
                schedule.items.add(item);
                WakeupItemView itemView = new WakeupItemView(context, item, schedule.items.size(), deleteListener, channels, true);
                // The new view goes at getChildCount() - 1, the add button's slot, which pushes
                // the button down. Its sequence number is the new list size.
                int offset = itemContainer.getChildCount();
                itemContainer.addView(itemView, offset-1);
                
                if (schedule.items.size() >= 12) {
                    addButton.setVisibility(View.GONE);
                }
                // Going from one alarm to two restores the first alarm's delete button.
                if (schedule.items.size() == 2) {
                    // enable 1st item's delete buttons.
                    WakeupItemView wiv = (WakeupItemView) itemContainer.getChildAt(0);
                    wiv.setShowDeleteButton(true);
                }
            }
        });
        
        if (schedule.items.size() == 1) {
            // hide 1st item's delete buttons.
            WakeupItemView wiv = (WakeupItemView) itemContainer.getChildAt(0);
            wiv.setShowDeleteButton(false);
        }
    }
    
}
