/*
 * Keeps playback UI in step with the main activity by listening to application lifecycle
 * callbacks, player state, metadata updates and configuration changes. The lifecycle tracker
 * records the current MainActivity, a numeric lifecycle state, the display metrics and a
 * PlaybackViewImpl; the other listeners forward events to that playback view whenever it exists. A
 * dialog from a DialogProvider is created lazily and shown only while an activity is recorded. A
 * volume overlay is added or removed on the UI thread, with the shared lock guarding the
 * visibility flag, the state and the volume view fields. Popup menus are anchored at given screen
 * coordinates through a temporary one-pixel view added to the window content, and that view is
 * removed when the menu is dismissed.
 */
package app.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tellenix.australiaradio.R;
import com.tellenix.bestradios.MainActivity;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;

/**
 *  Coordinates playback UI across activity lifecycles.
 */
public class PlayerUiController
{
	/**
	 * Tag used for every Logger2.debug call in this class.
	 */
	private static final String TAG = PlayerUiController.class.getSimpleName();

	/**
	 * Supplies the dialog on demand. It is asked only when an activity is recorded and no dialog
	 * currently exists.
	 */
	public interface DialogProvider {
		Dialog createDialog();
	}

	/**
	 * registerCallbacks runs last, after stationStore is built, because the metadata and player
	 * listeners write to stationStore.
	 */
	public PlayerUiController(Application app, AppServices appServices) {

		application = app;

		stationStore = new MetaStore(appServices);

		registerCallbacks();
	}

	/**
	 * Four listeners are registered: lifecycle, player state, metadata and configuration. Each
	 * listener ignores or guards against the playback view being absent.
	 */
	private void registerCallbacks() {

		application.registerActivityLifecycleCallbacks(new ActivityTracker());

		RadioSvc.player.addListener(new PlayerStateListener());
		RadioSvc.metaProvider.addListener(new MetaListener());

		AppServices.getInstance().getConfigMgr().getConfig().addListener(new StationChangeListener());

	};

	private Activity activity = null;
	/**
	 * Lifecycle code set by ActivityTracker: 0 before any event, then 1 created, 2 started, 3
	 * resumed, 4 paused, 5 stopped and 6 destroyed.
	 */
	private int  state = 0;

	public int getState() {
		return state;
	}

	/**
	 * A null provider is ignored. Otherwise the old dialog is dismissed before the new provider is
	 * stored, then shown at once. If no activity is recorded yet, showing waits until
	 * onActivityCreated or onActivityStarted calls showDialog.
	 */
	public void setDialogProvider(DialogProvider _dialogProvider) {
		if(_dialogProvider == null)
			return;
		dismissDialog();
		dialogProvider = _dialogProvider;
		showDialog();
	}

	/**
	 * The dialog is dismissed only when the given provider is the current one.
	 */
	public void removeDialogProvider(DialogProvider _dialogProvider) {
		if(_dialogProvider == null)
			return;
		if(_dialogProvider == dialogProvider)
			dismissDialog();
		dialogProvider = null;
	}

	/**
	 * Does nothing without a recorded activity. An existing dialog is reused rather than rebuilt,
	 * and any exception thrown by show() is printed and swallowed.
	 */
	private void showDialog()
	{
		if(activity == null)
			return;

		if(dialog == null && dialogProvider != null)
			dialog = dialogProvider.createDialog();
		if(dialog != null)
			try{ dialog.show(); } catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * Clearing the field makes the next showDialog ask the provider for a fresh dialog.
	 */
	private void dismissDialog()
	{
		if(dialog != null)
			dialog.dismiss();
		dialog = null;
	}

	public MetaProvider getStationStore() {
		return stationStore;
	}

	/**
	 * Guards state, activity, volumeVisible, volumeView and volumeParent across the lifecycle
	 * callbacks and UI-thread runnables.
	 */
	private Object lock = new Object();

	private Application application;
	private MetaStore stationStore;

	private DisplayMetrics displayMetrics;
	private DialogProvider dialogProvider;
	private Dialog dialog;

	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public boolean isVolumeShown() {return volumeVisible;}

	// --------------------------------------------------------------------------------------

	public void showFavoritePopup(
		final Station station,
		final int x, final int y
	) {
		// Takes the activity from RadioSvc.mainActivity rather than the tracked field. With no
		// such activity, nothing is shown.
		Activity act = RadioSvc.mainActivity;
		if(act == null)
			return;

		// -- Hack -- Always add to top of window decor

		ViewGroup group = ((ViewGroup)(
			act.getWindow().getDecorView().findViewById(android.R.id.content))
		);
		// A transparent 1x1 view placed at (x, y) gives PopupMenu something to anchor to at an
		// arbitrary point. The dismiss listener removes it again.
		final View anchor = new View(act);  anchor.setLayoutParams(  new ViewGroup.LayoutParams(1, 1) );
		anchor.setBackgroundColor(0x0);
		group.addView(anchor);

		anchor.setX(x);
		anchor.setY(y);

		// --------------------------------

		final PopupMenu popupMenu;
		// The constructor that takes gravity needs API level 19 or later; older devices use the
		// default placement.
		if (Build.VERSION.SDK_INT >= 19)
			popupMenu = new PopupMenu(act, anchor, Gravity.RIGHT);
		else  popupMenu = new PopupMenu(act, anchor);

		popupMenu.getMenuInflater().inflate(R.menu.chn, popupMenu.getMenu());
		MenuItem mitem = popupMenu.getMenu().findItem(R.id.action_toggleFav);

		// The favourite check uses station.id, while the toggle below passes station.source.
		boolean exists = AppServices.getInstance().getStationMgr().isFavorite(station.id);

		// "exists" determines whether station in favs... drives "Add" vs "Remove" label
		mitem.setTitle(anchor.getResources().getString(
			exists ? R.string.action_fav_remove : R.string.action_fav_add));

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId()) {
					case R.id.action_toggleFav:
						AppServices.getInstance().getStationMgr().toggleFavorite(station.source);
						return true;
					default:
						return false;
				}
			}
		});

		// --------------------------------

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				Logger2.debug(TAG, "onDismiss");
				group.removeView(anchor);
			}
		});
		popupMenu.show();
	}

	// --------------------------------------------------------------------------------------

	// The "shift" entry is only enabled when an action is given.
	public void showPlaylistPopup(
		final Station station,
		final int x, final int y,
		final Runnable action
	){
		Activity act = RadioSvc.mainActivity;
		if(act == null)
		{
			return;
		}
		ViewGroup group = ((ViewGroup)(
			act.getWindow().getDecorView().findViewById(android.R.id.content))
		);
		final View anchor = new View(act);
		anchor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		anchor.setBackgroundColor(0x0); group.addView(anchor);
		anchor.setX(x); anchor.setY(y);

		// ---

		PopupMenu popupMenu;
		if(Build.VERSION.SDK_INT >= 19)
			popupMenu = new PopupMenu(act, anchor, Gravity.RIGHT);
		else popupMenu = new PopupMenu(act, anchor);

		popupMenu.getMenuInflater().inflate(R.menu.fav, popupMenu.getMenu());

		// Disabling the shift item means action.run() below cannot be reached when action is null.
		if(action == null)
			popupMenu.getMenu().findItem(R.id.action_shift).setEnabled(false);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch(item.getItemId()) {
					case R.id.action_shift:
						action.run();
						return true;
					case R.id.action_delete:
						AppServices.getInstance().getStationMgr().toggleFavorite(station.source);
						return true;
					default:
						return false;
				}
			}
		});

		// ---

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				Logger2.debug(TAG, "onDismiss");
				group.removeView(anchor);
			}
		});
		popupMenu.show();
	}

	// --------------------------------------------------------------------------------------

	public void showRecordPopup(final Station station, final int x, final int y) {

		Activity act = RadioSvc.mainActivity;
		if(act == null) {
			return;
		}
		ViewGroup group = ((ViewGroup)(
			act.getWindow().getDecorView().findViewById(android.R.id.content)
		));
		final View anchor = new View(act);
		anchor.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		anchor.setBackgroundColor(0x0);

		group.addView(anchor);

		anchor.setX(x);
		anchor.setY(y);

		// ---

		PopupMenu popupMenu;
		if (Build.VERSION.SDK_INT >= 19)
			popupMenu = new PopupMenu(act, anchor, Gravity.RIGHT);
		else popupMenu = new PopupMenu(act, anchor);

		popupMenu.getMenuInflater().inflate(R.menu.rec, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				switch (item.getItemId())
				{
					case R.id.action_delete:
						// Both items hand off to dialogs. The popup's own activity is passed so
						// the dialogs attach to the same window.
						showDeleteDialog(act, station);
						return true;
					case R.id.action_rename:
						showRenameDialog(act, station);
						return true;
					default:
						return false;
				}
			}
		});

		// ---

		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				Logger2.debug(TAG, "onDismiss");
				group.removeView(anchor);
			}
		});
		popupMenu.show();
	}

	// --------------------------------------------------------------------------------------

	public void showRenameDialog(
		final Activity activity, final Station station
	) {
		final String fileName;
		String shortName;
		// Splits the id at its last dot: for "show.mp3", shortName is "show" and fileName is
		// ".mp3". An id with no dot opens no dialog.
		int sPos = station.id.lastIndexOf(".");
		if (sPos < 0) return;

		shortName = station.id.substring(0, sPos);
		fileName = station.id.substring(sPos);
		final Resources r = activity.getResources();

		final EditText editText = new EditText(activity);
		final String s1 = r.getString(R.string.s_rename);

		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setTitle(s1).setMessage(shortName).setView(editText).setPositiveButton(
			r.getString(R.string.str_ok),
			new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface di, int i)
			{
				// If the recording being renamed is the one playing, playback is stopped before
				// the rename.
				final boolean wasCurrent = station.id.equals(RadioSvc.player.getStation().id);
				if(wasCurrent)
					RadioSvc.player.stop();

				String newName = editText.getText().toString().trim();
				// A blank or whitespace-only name ends the handler without renaming.
				if(newName.length() == 0)
					return;

				// Keeps the original extension: typing "news" with ".mp3" gives "news.mp3".
				newName += fileName;
				// If the target name already exists, a toast is shown and the rename is skipped.
				if(RadioSvc.mediaSource.recordingFileExists(newName))
				{
					Toast.makeText(activity, r.getString(R.string.err_file_exist),
						Toast.LENGTH_LONG).show();
					return;
				}
				String err = RadioSvc.mediaSource.renameRecording(station, newName);
				if(err != null) {
					Logger2.debug(TAG, err);
				}

				// After renaming the playing recording, the first entry of the refreshed recording
				// list is played. If the list is empty, playback stays stopped.
				if(wasCurrent) {
					List<Station> recs = RadioSvc.mediaSource.getRecordings();
					if(recs.size() > 0)
						RadioSvc.player.play(recs.get(0));
				}
			}
		});

		dlg.setNegativeButton(r.getString(R.string.str_cancel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface di, int i)
				{

				}
			}
		);
		dlg.create().show();
	}

	// --------------------------------------------------------------------------------------

	public String showDeleteDialog(Activity activity, final Station station)
	{
		// Returns "Not file" for non-file stations and null once the dialog is shown. The returned
		// value says nothing about whether the delete itself succeeds.
		if(!station.isFile())
			return "Not file";

		List<Station> rcds = RadioSvc.mediaSource.getRecordings();
		int pos = rcds.indexOf(station);
		final Station nextStn;
		// Picks the station to fall back to. With recordings [A, B, C], deleting C at position 2
		// picks B, and deleting A picks B. If the station is not in the list, or the list has at
		// most one entry, the first current station is used.
		if(pos == -1 || rcds.size() <= 1)
			nextStn = RadioSvc.stationRepository.getCurrentStations().get(0);
		else
			nextStn = pos == rcds.size() - 1 ? rcds.get(pos-1) : rcds.get(pos+1);

		System.out.println("FragControl: nextStn=" + nextStn);

		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		Resources r = activity.getResources();
		dlg.setTitle(r.getString(R.string.s_delete)).setMessage(station.name).setPositiveButton(
			r.getString(R.string.str_ok),
			new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dlg, int which) {
				// Playback is switched away before deleting, so the file being played is stopped
				// first.
				if(RadioSvc.player.getStation().id.equals(station.id))
				{
					RadioSvc.player.stop();
					if(nextStn != null)
						RadioSvc.player.play(nextStn);
				}
				String err = RadioSvc.mediaSource.deleteRecording(station);
				System.out.println("Frag_Control doDeleteRecord err=" + err);
			}
		});

		dlg.setNegativeButton(r.getString(R.string.str_cancel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface di, int i)
				{
				}
			}
		);
		dlg.create().show();

		return null;
	}

	// --------------------------------------------------------------------------------------

	/**
	 * Shows a single-choice dialog listing the station's streams with codec, bit rate and sample rate.
	 */
	public void showBitrateChooser(
		final Station station, final ChannelEntry entry
	) {
		Context ctx = RadioSvc.getAppContext();

		final ChannelInfo channel = station.source;

		// Builds the dialog on the tracked activity field, which onActivityDestroyed sets to null.
		final AlertDialog.Builder dlg = new AlertDialog.Builder(activity);

		final int len = channel.getStreamCount();

		String[] strms = new String[len];
		for(int k=0; k < len; k++)
		{
			LinkInfo glink = channel.getStream(k);
			String label = glink.getDesc();
			label = StringResources.resolveStreamLabel(label, k+1, ctx);
			int bitRate = (Integer) glink.getAttribute("bitRate", 0);
			int sampleRate = (Integer) glink.getAttribute("sampleRate", 0);
			String type = (String) glink.getAttribute("codec", null);

			// Formats each entry, for example "1. Label\n    MP3  128kbps  44100hz". The bit rate
			// is rounded to the nearest kbps: (127600 + 500) / 1000 = 128. Missing values show as
			// "-", and a missing codec shows as "--?".
			String s = "" + (k + 1)
				+ ". " + label
				+ "\n    " + (type != null ? type : "--?")
				+ "  " + (bitRate == 0 ? "-" : "" + (bitRate+500)/1000) + "kbps"
				+ "  " + (sampleRate == 0 ? "-" : "" + sampleRate) + "hz";

			strms[k] = s;
		}

		// Preselects the stream the player requested when this station is the one playing,
		// otherwise the first stream. Any out-of-range value falls back to 0.
		int index;
		Station current = RadioSvc.player.getStation();
		if(current.id.equals(station.id))
			index = RadioSvc.player.getRequestedStreamIndex();
		else
			index = 0;

		if(index < 0 || index >= len)
			index = 0;

		// A one-element array gives the anonymous listeners a mutable holder for the latest
		// choice. The OK handler reads it, and it is never checked against len.
		final int[] checked = new int[1];
		checked[0] = index;

		Resources r = activity.getResources();

		dlg.setTitle(StringResources.getStringByName("strm_data_src", ctx) + " : " + station.name);
		dlg.setSingleChoiceItems(strms, index, new DialogInterface.OnClickListener() {
		  	@Override
			public void onClick(DialogInterface dlg, int id) {
				checked[0] = id;
			}
		});

		dlg.setPositiveButton(r.getString(R.string.str_ok), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dlg, int id)
				{
					System.out.println("id: " + checked[0]);
					TvController tvControl = StreamRegistry.getInstance().getController();
					// The chosen stream index goes to the controller together with the entry and
					// the current primary selection type.
					tvControl.selectItem(tvControl.getState().selection.primaryType, entry, checked[0]);
				}
			}
		);
		dlg.setNegativeButton(r.getString(R.string.str_cancel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dlg, int id)
				{
					System.out.println("Cancel");
				}
			}
		);
		dlg.show();
	}

	// --------------------------------------------------------------------------------------

	private boolean volumeVisible = false;
	private VolumeView volumeView = null;
	private ViewGroup volumeParent = null;

	/**
	 * Only the flag changes under the lock. Adding or removing the view is posted to the UI thread
	 * afterwards, and a repeated call with the same value does nothing.
	 */
	public void setVolumeUiVisible(boolean visible)
	{
		synchronized (lock)
		{
			if(visible == volumeVisible)
				return;
			volumeVisible = visible;
		}
		if(visible)
			showVolumeUi();
		else hideVolumeUi();
	}

	private PlaybackView playbackView = null;

	public View getPlaybackDisplay()
	{
		return (View) playbackView;
	}

	/**
	 * Does nothing without a recorded activity. The posted runnable checks again under the lock,
	 * skipping if a view already exists or the state is 5 or higher, meaning stopped or destroyed.
	 */
	private void showVolumeUi()
	{
		final Activity act = activity;
		Logger2.debug(TAG, "volumeUi_show act=" + activity);

		if(act == null)
			return;

		act.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized(lock)
					{
						if(volumeView != null)
							return;
						// skip once the activity is stopped or destroyed
						if(state >= 5)
							return;
					}
					RelativeLayout layout = findMainLayout(act);
					final RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT
					);
					lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lparam.addRule(RelativeLayout.ABOVE, R.id.pnControl);

					// Aligns the overlay with the volume button's screen x position. If that
					// position is 0 or less, it is derived from layout params instead: with width
					// 1080, the play button at width 150 plus margin 10, and the volume button at
					// 100 plus 10, xpos = 540 - 270 = 270.
					View view = layout.findViewById(R.id.btVolume);
					int xpos = 0;
					if(view != null)
					{
						int[] loc = new int[2];
						view.getLocationOnScreen(loc);
						xpos = loc[0];
					}
					if(xpos <= 0)
					{
						RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)
							layout.findViewById(R.id.btPlay).getLayoutParams();
						RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)
							view.getLayoutParams();
						xpos = displayMetrics.widthPixels / 2 - (
							((lp1.rightMargin + lp1.width) + (lp2.rightMargin + lp2.width))
						);
					}
					// Bottom margin of two scaled-density units keeps the overlay just above the
					// control panel.
					lparam.setMargins(xpos, 0, 0, (int)(displayMetrics.scaledDensity * 2));

					volumeView = new VolumeView(activity);
					volumeParent = layout;
					layout.addView(volumeView, lparam);
				}
			}
		);
	}

	/**
	 * Removes the overlay on the UI thread. Nulling both fields lets a later showVolumeUi add a
	 * new view.
	 */
	private void hideVolumeUi()
	{
		Logger2.debug(TAG, "volumeUi_hide act=" + activity);
		final Activity act = activity;
		if(act == null)
			return;

		act.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized(lock)
					{
						if(volumeView != null && volumeParent != null)
							volumeParent.removeView(volumeView);
						volumeView = null;
						volumeParent = null;
					}
				}
			}
		);
	}

	private RelativeLayout findMainLayout(Activity act)
	{
		return (RelativeLayout) act.findViewById(R.id.pnMain);
	}

	/**
	 * Despite its name, returns the colour scheme named by the configuration's clrScheme setting.
	 */
	private ColorScheme getCurrentStationInfo()
	{
		ConfigReader configReader = (ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue();
		String scheme = configReader.getClrScheme();
		return RadioSvc.themeManager.getColorScheme(scheme);
	}

	// --------------------------------------------------------------------------------------
	//   Listeners

	class StationChangeListener extends ValueListenerAdapter<ConfigReader>
	{
		@Override
		public void onChangedAt(ConfigReader configReader, long fieldLabels) {

			// Field mask bit 0x1 recolours the view from the UI style. Otherwise bit 0x400
			// recolours it from the colour scheme. When both bits are set, only the UI-style
			// branch runs.
			if((1L & fieldLabels) != 0)
			{
				ColorScheme scheme = RadioSvc.themeManager.getColorScheme(configReader.getUiStyle());
				if(playbackView != null)
					playbackView.applyColors(scheme);
			}
			else if((fieldLabels & 0x400L) != 0)
			{
				ColorScheme scheme = RadioSvc.themeManager.getColorScheme(configReader.getClrScheme());
				if(playbackView != null)
					playbackView.applyColors(scheme);
			}
		}
	}

	class PlayerStateListener extends MetaListenerAdapter
	{

		@Override
		public void onIdle() {
			Logger2.debug(TAG, "notifyState_stopped");

			final Station current = RadioSvc.player.getStation();
			if(playbackView != null && current != null)
				playbackView.onIdle(current);
		}

		@Override
		public void onStarting() {

			Logger2.debug(TAG, "notifyState_preparing");

			Station current = RadioSvc.player.getStation();
			// Saves the current station's first stream in stationStore each time playback starts.
			stationStore.saveProgress(current.id, current.getFirstStream());

			if(playbackView != null && current != null)
				playbackView.onStarting(current);
		}

		@Override
		public void onStopping() {
		}


		@Override
		public void onRunning() {
			final String m = "notifyState_running";
			Logger2.debug(TAG, m);

			final Station current = RadioSvc.player.getStation();

			if(playbackView != null && current != null)
				playbackView.onRunning(current);
		}

		/**
		 * A stream error is shown the same way as an idle player.
		 */
		@Override
		public void onStreamError(String id, int position) {

			final Station current = RadioSvc.player.getStation();

			if(playbackView != null && current != null)
				playbackView.onIdle(current);
		}

		@Override
		public void onTrack(Station station)
		{
			Logger2.debug(TAG, "notifyCurrentStation: " + station.name);
		}

		@Override
		public void onConnected(String id, LinkInfo link) {

			Station current = RadioSvc.player.getStation();

			if(playbackView != null)
	   			playbackView.onSourceChanged(current);
		}

		@Override
		public void onActiveChanged(boolean active) {
			if(playbackView != null)
				playbackView.onActiveChanged(active);
		}

	}

	class MetaListener implements MetaUpdateListener {
		@Override
		public void onMetaUpdated(
			final String id, final TrackInfo pti,
			final TimeSlot entry, final Schedule metaSource
		) {
			Logger2.debug(TAG, "notifyMeta");

			// The track is saved for every station id. The view is updated only when the id
			// matches the station now playing.
			stationStore.saveTrack(id, pti);

			Station current = RadioSvc.player.getStation();
			if(id.equals(current.id)) {
				if(playbackView != null)
					playbackView.onTrack(current);
			}
		}
	}

	// --------------------------------------------------------------------------------------
	//   Life-cycles

	class ActivityTracker implements Application.ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {

			// Each callback ignores activities other than MainActivity.
			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityCreated " + activity);

			synchronized(lock)
			{
				state = 1;
				PlayerUiController.this.activity = activity;
				displayMetrics = PlayerUiController.this.activity.getResources().getDisplayMetrics();
				playbackView = new PlaybackViewImpl(PlayerUiController.this.activity, getCurrentStationInfo());
				showDialog();
			}
		}

		@Override
		public void onActivityDestroyed(Activity activity) {

			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityDestroyed " + activity);

			synchronized(lock) {
				// With activity null, showDialog, showVolumeUi and hideVolumeUi all become no-ops
				// until a new activity starts.
				PlayerUiController.this.activity = null;
				state = 6;
				dismissDialog();
				if(playbackView != null) {
					playbackView = null;
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {

			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityResumed " + activity);
			synchronized(lock)
			{
				state = 3;
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {

			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityPaused " + activity);

			synchronized(lock)
			{
				state = 4;
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

			if(!(activity instanceof MainActivity))
				return;
		}

		@Override
		public void onActivityStarted(Activity activity) {

			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityStarted " + activity);
			synchronized(lock)
			{
				state = 2;
				// A different MainActivity instance, such as one recreated after destruction, gets
				// new metrics and a new playback view, and any pending dialog is shown on it.
				if(PlayerUiController.this.activity != activity)
				{
					PlayerUiController.this.activity = activity;
					displayMetrics = PlayerUiController.this.activity.getResources().getDisplayMetrics();
					playbackView = new PlaybackViewImpl(PlayerUiController.this.activity, getCurrentStationInfo());
					showDialog();
				}
				if(playbackView != null) {
					playbackView.onAttach();
				}
				// Restores the overlay that onActivityStopped removed. volumeVisible itself stays
				// true while the activity is stopped.
				if(volumeVisible) {
					showVolumeUi();
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {

			if(!(activity instanceof MainActivity))
				return;

			Logger2.debug(TAG, "onActivityStopped " + activity);

			synchronized(lock) {
				state = 5;
				// Only the overlay is removed; volumeVisible is left set so that onActivityStarted
				// can add the overlay again.
				if(volumeVisible) hideVolumeUi();
			}
			if(playbackView != null) {
				playbackView.onDetach();
			}
		}
	}
}
