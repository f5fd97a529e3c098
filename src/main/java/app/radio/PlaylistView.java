/*
 * Shows the current station's track list as a themed ListView, with a centered message when the
 * list is empty. Lists arrive from attachment, theme changes and player callbacks through
 * setItems, which posts to the handler made at construction, so adapter updates and toggling the
 * empty message run on that handler's thread. The adapter actually installed is SongListAdapter.
 * It puts a blank header row first and builds SongItemView rows, each with a numbered title and
 * optional artwork decoded from the track's label path. TrackListAdapter and SongTitleView form a
 * simpler adapter whose setItems SongListAdapter replaces.
 */
package app.radio;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaylistView extends RelativeLayout implements RadioControlListener {
	private static final String TAG = PlaylistView.class.getSimpleName();
	/**
	 * Created in the constructor without a Looper argument, so it posts to the looper of the
	 * thread that builds the view, and every list update goes through it.
	 */
	private Handler handler = null;
    /**
     * Declared as TrackListAdapter but holds a SongListAdapter, so setItems and the ListAdapter
     * calls dispatch to the subclass overrides.
     */
    private TrackListAdapter adapter;
    private ListView listView;
    /**
     * Non-null only while the empty message is shown; showEmptyView creates it and hideEmptyView
     * removes it.
     */
    private TextView emptyView = null;
    private ColorScheme theme;
    /**
     * Never changed here; while true, SongListAdapter inserts a blank row at index 0, so list
     * positions equal the 1-based track numbers.
     */
    private boolean showHeader = true;
	
	
	public PlaylistView(Context context, ColorScheme theme) {
		super(context);
        this.theme = theme;

	   	DisplayMetrics metrics = getResources().getDisplayMetrics();

	    handler = new Handler();

		adapter = new SongListAdapter();

         listView = new ListView(context);

         listView.setAdapter(adapter);

         // 1 dp dark green divider between list elements.
         int color = 0xFF113311;
         ColorDrawable colorDrawable = new ColorDrawable(color);
         listView.setDivider(colorDrawable);
         // One scaled unit times scaledDensity, e.g. 3.0 gives a 3 px divider; the cast truncates,
         // so a density below 1 gives 0.
         listView.setDividerHeight((int) (1 * metrics.scaledDensity));

         addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                 RelativeLayout.LayoutParams.MATCH_PARENT));
         
         // Runs after listView exists so its background gets the theme; emptyView is still null at
         // this point.
         applyTheme();
	}

    /**
     * Recolors only the views that currently exist; rows pick up the theme when the adapter
     * rebinds them.
     */
    private void applyTheme() {
        if (listView != null)
            listView.setBackgroundColor(theme.getDimText());
        if (emptyView != null)
            emptyView.setTextColor(theme.getFaintText());
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This dereferences the player's station without a check, so it must exist before the
		// view is attached.
		List<TrackInfo> items = RadioSvc.playerApi.getStation().streams;
        setItems(items);
	}

	/**
	 * The playback callbacks below do nothing; only progress, song change and theme change refresh
	 * the list.
	 */
	@Override
	public void onPlayingChanged(boolean visible) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onTrackStarted(Station station) {
	}

	@Override
	public void onTrackUpdated(Station station) {
	}

	@Override
	public void onTrackEnded(Station station) {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onProgressChanged(Station station) {
        // Each progress callback rebuilds the whole list from the station's streams.
        setItems(station.streams);
    }

    @Override
    public void onSongChanged(Station station) {
        setItems(station.streams);
    }

    @Override
    public void setTheme(ColorScheme theme) {
        // The theme is stored before the items are reset, so rows rebound in
        // SongListAdapter.getView read the new colors.
        this.theme = theme;
        applyTheme();
        List<TrackInfo> items = RadioSvc.playerApi.getStation().streams;
        setItems(items);
    }

    /**
     * Callers on any thread can pass a list because the work is deferred to the handler; a null
     * list is treated as empty, which shows the empty message and clears the adapter.
     */
    private void setItems(final List<TrackInfo> items) {

		Runnable r = new Runnable() {
			
			@Override
			public void run() {
				List<TrackInfo> nonNull = items;
				if (nonNull == null)
					nonNull = new ArrayList<TrackInfo>();
				
				if (nonNull.size() > 0) {
                    hideEmptyView();
                } else {
                    showEmptyView();
                }

                // For SongListAdapter this runs synchronously inside this Runnable, so header
                // insertion and observer notification happen on the handler thread.
                adapter.setItems(nonNull);

            }

		};

		handler.post(r);
	}
	
	/**
	 * Returns early when the message is already shown, so repeated empty updates add only one
	 * TextView.
	 */
	private void showEmptyView() {
		if (emptyView != null)
			return;
		
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		
		emptyView = new TextView(getContext());
		emptyView.setText(getResources().getString(R.string.s_noSongInfo));
		emptyView.setTextSize(18);
        // Color comes from the controller's current tuning colors, not the theme field; applyTheme
        // recolors it from the theme if it runs while the message is shown.
        ColorScheme scheme = StreamRegistry.getInstance().getController().getState().tuning.colors;
        emptyView.setTextColor(scheme.getFaintText());

        addView(emptyView, p);
		
	}

    /**
     * Nulling the field lets the next showEmptyView build a fresh view.
     */
    private void hideEmptyView() {
		if (emptyView == null)
			return;
		removeView(emptyView);
		emptyView = null;
	}

    // A numbered title row for a single track.
    class SongTitleView extends TextView {
        TrackInfo track;

        /**
         * Builds a row labelled "position. description" with 2 sp of padding above and 4 sp below,
         * e.g. 6 px and 12 px at a scaled density of 3.
         */
        public SongTitleView(Context context, TrackInfo track, int position) {
            super(context);
            DisplayMetrics metrics = PlaylistView.this.getResources().getDisplayMetrics();
            this.track = track;
            setText(position + ". " + track.describe());
            setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
            setGravity(Gravity.CENTER);
            setBackgroundColor(PlaylistView.this.theme.getBackground());
            setTextColor(PlaylistView.this.theme.getForeground());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2.0f, metrics);
            setPadding(0, padding, 0, padding * 2);
        }
    }

    // Adapter that builds one title view per track.
    class TrackListAdapter implements ListAdapter {
        /**
         * items and views are replaced together on the handler thread; views holds one
         * SongTitleView per item, in the same order.
         */
        private List<TrackInfo> items;
        private List<View> views;
        private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

        /**
         * The list is copied before posting, so later changes by the caller don't reach the rows;
         * the posted Runnable numbers rows from 1 and notifies observers after both lists are
         * swapped in.
         */
        public void setItems(List<TrackInfo> list) {
            Logger2.debug(PlaylistView.TAG, "setListItems aaa");
            final ArrayList<TrackInfo> copy = new ArrayList<TrackInfo>(list);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TrackListAdapter.this.items = copy;
                    TrackListAdapter.this.views = new ArrayList<View>();
                    int position = 1;
                    for (TrackInfo track : TrackListAdapter.this.items) {
                        SongTitleView titleView = new SongTitleView(getContext(), track, position);
                        TrackListAdapter.this.views.add(titleView);
                        position++;
                    }
                    // Iteration holds the same lock as register and unregister, so the list isn't
                    // changed mid-loop.
                    synchronized (TrackListAdapter.this.observers) {
                        for (DataSetObserver observer : TrackListAdapter.this.observers) {
                            observer.onChanged();
                        }
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // Counts come from views, not items; both stay null until the first posted update
            // runs.
            if (views == null)
                return 0;
            return views.size();
        }

        @Override
        public Object getItem(int position) {
            if (items == null)
                return null;
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; the prebuilt view for that position is returned.
            return views == null ? null : views.get(position);
        }

        @Override
        public boolean isEmpty() {
            return views == null || views.size() == 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            Logger2.debug(PlaylistView.TAG, "registerDataSetObserver ");
            synchronized (observers) {
                observers.add(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            Logger2.debug(PlaylistView.TAG, "unregisterDataSetObserver ");
            synchronized (observers) {
                observers.remove(observer);
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }
    }

    /**
     * Replaces the parent's setItems with a synchronous version that keeps its own songs list and
     * its own observers list, so observers registered through this class are the ones notified.
     */
    class SongListAdapter extends TrackListAdapter implements ListAdapter {


        /**
         * Shadows the parent's observers field; register and unregister are overridden, so the
         * parent's list stays empty for this adapter.
         */
        private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
        /**
         * True when at least one track has a non-null label; SongItemView uses it in landscape to
         * reserve space on rows without art.
         */
        private boolean hasArt = true;
        private List<TrackInfo> songs;

        @Override
        public void setItems(final List<TrackInfo> items) {
            // Copying lets a header row be inserted without changing the caller's list.
            this.songs = new ArrayList<TrackInfo>(items);

            // Starts false and stops at the first track with a label; for labels [null, path,
            // null] it becomes true after two checks.
            hasArt = false;
            Iterator<TrackInfo> i = songs.iterator();
            while (i.hasNext()) {  // check if ANY track info has album art...
                TrackInfo track = i.next();
                if (track.label != null) {
                    hasArt = true;
                    break;
                }
            }

            // An empty header row goes first.
            if (showHeader && songs.size() > 0 ) {
                // Only a non-empty list gets the blank header, so [a, b] becomes [blank, a, b] and
                // getCount returns 3, while an empty list stays at 0 rows.
                TrackInfo playlistTitle = new TrackInfo();
                songs.add(0, playlistTitle);
            }


            // Observers are notified on the calling thread, which from PlaylistView.setItems is
            // the handler thread.
            synchronized (observers) {
                Iterator<DataSetObserver> obs = observers.iterator();
                while (obs.hasNext()) {
                    DataSetObserver ob = obs.next();
                    ob.onChanged();
                }
            }
        }


        @Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public int getCount() {
			if (songs == null)
				return 0;
			return songs.size();
		}

		@Override
		public Object getItem(int position) {
			if (songs == null)
				return null;
			return songs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The cast holds because this adapter returns only SongItemView rows and reports a
			// single view type, so any recycled convertView is one of them.
			SongItemView view = (SongItemView) convertView;
			if (convertView == null)
				view = new SongItemView(getContext());
			
			TrackInfo s = songs.get(position);
			// With the header, position 0 is cleared to a blank row and the other positions
			// already match the track numbers; without it, position 0 is shown as 1.
			if (showHeader) {
                if (position == 0) {
                    view.resetWithTheme(theme);
                } else {
                    view.bind(s, position, hasArt, theme);
                }
            } else {
                view.bind(s, position + 1, hasArt, theme);
            }
			return view;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			return songs == null || songs.size() == 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			Logger2.debug(PlaylistView.TAG, "registerDataSetObserver ");

			synchronized (observers) {
				observers.add(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			Logger2.debug(PlaylistView.TAG, "unregisterDataSetObserver ");
			synchronized (observers) {
				observers.remove(observer);
			}
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}

    /**
     * Row with a centered title and an ImageView for artwork, stacked in portrait and side by side
     * otherwise; sizes are worked out once in the constructor from display metrics.
     */
    class SongItemView extends LinearLayout {
        public TrackInfo track;
        public int position;
        private boolean selected = false;

        private boolean portrait = true;
        private int screenWidth, artworkSize;
        private TextView titleView;
        private ImageView artView;
        private Bitmap artwork;

        public SongItemView(Context context) {
            super(context);
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // A square screen counts as portrait.
            this.portrait = metrics.heightPixels >= metrics.widthPixels;

            int vPadding = (int) (5 * metrics.scaledDensity);
            setPadding(0,vPadding,0,vPadding);

            screenWidth = metrics.widthPixels;
            // Artwork height starts at 2.2 inches in pixels, e.g. 704 px at 320 dpi.
            artworkSize = (int) (2.2f * metrics.densityDpi);

            // Pixel counts are divided as integers before the comparison, so 720 px at 320 dpi
            // gives 2 and picks the smaller size, while 1080 px gives 3.
            boolean shortDimensionInches =
                    metrics.widthPixels / metrics.densityDpi <= 2.5f  ||
                    metrics.heightPixels / metrics.densityDpi <= 2.5f;

            if (shortDimensionInches) {
                // At 320 dpi this gives 544 px.
                artworkSize = (int) (1.7f * metrics.densityDpi);
            }

            // Keeps the artwork smaller than the screen width, e.g. 704 px on a 600 px wide screen
            // becomes 580.
            if (artworkSize >= screenWidth)
                artworkSize = screenWidth - 20;

            // text description
            this.titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiConfig.textSize);
            titleView.setGravity(Gravity.CENTER);
            int padding = (int) (2 * metrics.scaledDensity);
            titleView.setPadding(0, padding, 0, padding * 2);

            artView = new ImageView(context);
            artView.setClickable(false);
            artView.setFocusable(false);

            if (portrait) {
                setOrientation(LinearLayout.VERTICAL);

                addView(titleView);
                addView(artView);

            } else {

                setOrientation(LinearLayout.HORIZONTAL);

                // title and artwork side by side, split 60/40
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.6f);

                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        0.4f);
                addView(titleView, lp1);
                addView(artView, lp2);
            }
        }

        /**
         * Used for the header row: the newline title gives it about one blank line of height, and
         * the artwork view is taken out of the layout.
         */
        public void resetWithTheme(ColorScheme theme) {
            titleView.setText("\n");
            artView.setImageDrawable(null);
            artView.setVisibility(View.GONE);

            setBackgroundColor(theme.getBackground());
            titleView.setTextColor(theme.getForeground());
            titleView.setBackgroundColor(theme.getBackground());
            artView.setBackgroundColor(theme.getBackground());
        }

        /**
         * Decodes artwork from the file path held in label, scaled against the screen width and
         * artwork size; any exception is printed and the row is shown without art.
         */
        public void bind(TrackInfo track, int position, boolean hasArt, ColorScheme theme) {
            this.track = track;
            this.position = position;
            this.selected = hasArt;

            titleView.setText(position + ". " + track.describe());

            // Cleared first so a recycled row never keeps the previous track's bitmap.
            artwork = null;

            if (track.label != null) {
                try {
                    artwork = BitmapLoader.decodeScaledFile(new File(track.label), screenWidth, artworkSize, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (artwork != null) {
                artView.setImageBitmap(artwork);
                // Height is set on the layout params assigned when the constructor added the view;
                // the requestLayout at the end applies the change.
                artView.getLayoutParams().height = artworkSize;
                artView.setVisibility(View.VISIBLE);

            } else {
                artView.setImageDrawable(null);
                // In portrait, a row without art collapses to just its title.
                if (portrait)  {
                    artView.setVisibility(View.GONE);
                } else {
                    // Other rows have art, so keep a thin invisible placeholder
                    if (hasArt) {
                        artView.getLayoutParams().height = 10;
                        artView.setVisibility(View.INVISIBLE);
                    } else {
                        artView.setVisibility(View.GONE);
                    }
                }

            }

            // Colors are reapplied on every bind, so a theme change shows on recycled rows too.
            setBackgroundColor(theme.getBackground());
            titleView.setTextColor(theme.getForeground());
            titleView.setBackgroundColor(theme.getBackground());
            artView.setBackgroundColor(theme.getBackground());
            artView.requestLayout();
        }

    }

}
