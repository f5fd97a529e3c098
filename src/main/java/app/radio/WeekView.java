/*
 * Builds the day cells in its constructor: sizes come from the screen width, labels from string
 * resources, and a click handler on each cell reports a day number to an optional listener.
 * setCurDow and setSelectDow store today and the selected day, then recolour every cell through
 * updateDayStates using a fixed palette.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of seven day cells with Monday first and Sunday last. Days are numbered 1..7
 * from Sunday, as Calendar.DAY_OF_WEEK.
 */
public class WeekView extends LinearLayout {
  
  private static final String TAG = WeekView.class.getSimpleName();
  
  /**
   * Receives the clicked day as a number from 1 to 7, counted from Sunday.
   */
  public interface OnDayClickListener {
    void onDaySelected(int dow);
  }
  
  /**
   * Palette indexed by the role noted beside each entry. updateDayStates picks colours for slots
   * 0, 1 and 2 by whether a cell is selected and whether it is today.
   */
  private int[] colors = {
    0xdd505050, // 0 bg-date-idle
    0xdd808080, // 1 bg-date-sel
    0xdd505050, // 2 fg-date-idle
    0xdd808080, // 3 fg-date-sel
    Color.GRAY,   // 4 day-idle
    Color.WHITE,  // 5 day-sel
    0xff54af54, // 6 now
    0xff64ff64, // 7 now-sel
  };
  
  private OnDayClickListener listener;
  /**
   * Indexed 0 to 6 from Sunday, so index i holds day number i+1.
   */
  private DayView[] dayViews = new DayView[7];
  
  /**
   * Both start at 1 (Sunday) until set. Values outside 1 to 7 match no cell, and the cell then
   * stays idle.
   */
  private int curDow = 1;
  private int selectDow = 1;
  
  private String[] dayLabels = new String[7];
  
  public WeekView(Context ctx) {
    super(ctx);
    super.setOrientation( HORIZONTAL );
    int[] margins;
    // Computed first because every cell uses the result: [0] is the cell size, [1] the right
    // margin after a cell, [2] the bottom margin.
    margins = computeMargins();
    String[] dayKeys = {
       "sun", "mon", "tue", "wed", "thu", "fri", "sat"
    };
    Resources resources = ctx.getResources();
    
    for(int i=0; i<dayViews.length; i++) {
      DayView d = new DayView( ctx );
      d.setColor( 0 , colors[0] );
      d.setPreferredSize( margins[0] );
      // Looks up strings named day_sun to day_sat at run time. getIdentifier returns 0 when no
      // such resource exists.
      int resId = resources.getIdentifier("day_"+dayKeys[i],"string",ctx.getPackageName());
      if( resId != 0 ) {
        d.setText(resources.getString(resId));
      } else {
        // The fallback label is a Monday-first numeral: Sunday shows 7, and Monday to Saturday
        // show 1 to 6.
        d.setText( i==0 ? "7" : "" + i );
      }
      
      // The loop variable i changes on every pass and cannot be captured, so the handler finds its
      // cell by identity instead.
      d.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          for(int i=0; i<dayViews.length; i++) {
            if( dayViews[i] == v ) {
              // Reports i+1, so Sunday at index 0 becomes 1, as Calendar.DAY_OF_WEEK and the
              // i == dow-1 check in updateDayStates count.
              notifyListener( i+1 );
              return;
            }
          }
        }
      });
      dayViews[i] = d;
    }
    int index;
    // Takes i%7 for i from 1 to 7, so cells are added Monday (index 1) through Saturday (index 6),
    // with Sunday (index 0) last and without a right margin.
    for(int i=1; i<=dayViews.length; i++) {
      index = (i%7);
      LinearLayout.LayoutParams params = new LayoutParams( 10, 10 );
      if( index != 0 ) {
        // day
        params.setMargins(0, 0, margins[1], margins[2]);
      } else {
        // sunday
        params.setMargins(0, 0, 0, margins[2]);
      }
      super.addView( dayViews[index] , params );
    }
  }

  /**
   * Marks the current day (1 to 7 from Sunday) and recolours every cell.
   */
  public void setCurDow(int dow) {
    curDow = dow;
    updateDayStates();
  }

  public void setSelectDow(int dow) {
    selectDow = dow;
    updateDayStates();
  }

  /**
   * Replaces any previous listener. null stops notifications, because notifyListener checks for
   * it.
   */
  public void setDowLstn(OnDayClickListener ndl) {
    listener = ndl;
  }
  
  private void notifyListener(int dow) {
    if( listener != null ) {
      listener.onDaySelected( dow );
    }
  }

  /**
   * Compares day number i+1 of each cell with selectDow and curDow. Slots 0 and 1 take the
   * selected or idle colours. Slot 2 takes colour 7 if the cell is selected and today, 5 if only
   * selected, 6 if only today, and 4 otherwise. Example: selectDow 3 and curDow 3 give cell index
   * 2 colours 1, 3 and 7.
   */
  private void updateDayStates() {
    for(int i=0; i<dayViews.length; i++ ) {
      DayView dayView = dayViews[i];
      if( i == selectDow - 1) {
        dayView.setColor( 0 , colors[1] );
        dayView.setColor( 1 , colors[3] );
        if( i == curDow - 1 ) {
          dayView.setColor( 2 , colors[7] );
        } else {
          dayView.setColor( 2 , colors[5] );
        }
      } else {
        dayView.setColor( 0 , colors[0] );
        dayView.setColor( 1 , colors[2] );
        if( i == curDow - 1 ) {
          dayView.setColor( 2 , colors[6] );
        } else {
          dayView.setColor( 2 , colors[4] );
        }
      }
      // Requests a redraw so the new colours show.
      dayView.invalidate();
    }
  }

  /**
   * Example at scaledDensity 2 and a width of 720: the cell is 80 and the gap 16, totalling 688,
   * so no shrinking is needed. spacing2 becomes 32, and widening accepts gaps 17 to 19 because
   * 560+8*19=712 stays below 720. The result is {80, 19, 32}.
   */
  private int[] computeMargins() {
    int rwidth, spacing1, spacing2;
    DisplayMetrics m = getContext().getResources().getDisplayMetrics();
    // Starts from a 40sp cell, so the size follows the font scale, with gaps one fifth of it.
    rwidth = (int)(40 * m.scaledDensity);
    spacing1 = rwidth/5;
    int totalw = 7 * rwidth + 8 * spacing1;
    // shrink cells and gaps until seven cells and eight gaps fit the screen width
    while( totalw > m.widthPixels ) {
      // Keeps the cell at five gaps wide. Example: a width of 600 at density 2 steps the gap from
      // 16 to 13 and the cell from 80 to 65, totalling 559.
      spacing1 -= 1;
      Logger2.error(TAG,"    marginSize="+spacing1);
      rwidth = 5 * spacing1;
      totalw = 7 * rwidth + 8 * spacing1;
    }
    Logger2.error(TAG,"step1 w="+m.widthPixels+" total="+totalw+" marginSize="+spacing1);
    // spacing2, twice the fitted gap, becomes the bottom margin and also caps how many one-pixel
    // widenings are tried.
    spacing2 = spacing1 * 2;
    // Holds the largest tried gap that leaves the row strictly narrower than the screen. If none
    // does, the fitted gap from the first step stays.
    int gap = spacing1;
    // then widen the gap as long as the row still fits
    for(int i=1;i<=spacing2;i++) {
      spacing1 += 1;
      totalw = 7 * rwidth + 8 * (spacing1);
      if( totalw < m.widthPixels ) {
        gap = spacing1;
      }
    }
    // Logs the values from the last widening tried, which can exceed the chosen gap.
    Logger2.error(TAG,"step2 w="+m.widthPixels+" total="+totalw+" marginSize="+spacing1);
    return new int[]{rwidth,gap,spacing2};
  }
}
