/*
 * Builds and drives the radio's playback control panel: it inflates six image buttons and five
 * text views, resizes them for compact or wide screens, and wires the buttons to the shared
 * player, recorder, stream controller and favourites list reached through RadioSvc and
 * AppServices. Every playback, connection, traffic, timer, recording, wakeup, volume and
 * favourites event ends in refreshUi, which snapshots the service state into a UiState on the
 * calling thread and posts renderState to the handler to repaint the views. Traffic events also
 * feed a stall detector that restarts the stream. Listeners are attached in onCreateView and
 * detached in onDestroyView, so handler and views exist only between those two calls.
 */
package com.tellenix.bestradios;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.Calendar;
import java.util.List;

import app.radio.BaseFragment;
import app.radio.UiConfig;
import app.radio.TrafficMonitor;
import app.radio.FormatUtils;
import app.radio.MetaListenerAdapter;
import app.radio.ResultCallback2;
import app.radio.SleepTimerControl;
import app.radio.MediaSource;
import app.radio.MediaCallback;
import app.radio.TimeListener;
import app.radio.WakeupController;
import app.radio.PlayerApi;
import app.radio.Station;
import app.radio.AppServices;
import app.radio.ListObserver;
import app.radio.ChannelInfo;
import app.radio.LinkInfo;
import app.radio.Logger;
import app.radio.StreamRegistry;
import app.radio.ChannelEntry;
import app.radio.ServiceState;
import app.radio.TvTypes;
import app.radio.TvController;
import app.radio.VolumeManager;

public class Frag_Control extends BaseFragment {

	/**
	 * Tag for both Logger and android.util.Log output from this fragment.
	 */
	private static final String logTag = Frag_Control.class.getSimpleName();

	View rootView;
	/**
	 * Button and text references are filled in onCreateView; any method touching them, including
	 * renderState, needs that call to have run first.
	 */
	ImageView playButton, stopButton, volumeButton, recordButton, deleteButton,
			favButton;
	TextView msgText1, msgText2, timerText, wakeupText, recorderText;

	/**
	 * Set while a background startRecording call is in flight, so repeated record clicks cannot
	 * start a second attempt.
	 */
	private boolean connecting = false;

	PlaybackListener playbackListener;
	RecordListener recordListener;
	PlayerListener playerListener;
	ConnectionListener connectionListener;
	TrafficMonitor.Listener lagListener;
	ResultCallback2 sleepTimerListener;
	/**
	 * Registered with RadioSvc.wakeupTimer; each tick repaints the wakeup time and its colour.
	 */
	TimeListener wakeupListener; // alarm clock's tick event
	ResultListener resultListener;
	/**
	 * Created in onCreateView with no Looper argument, so it binds to the thread running that
	 * lifecycle callback, and every post runs there. showMessage and refreshUi fail until it is
	 * set.
	 */
	Handler handler;

	/**
	 * Stall-detection state for checkStall. lastPosition and lastBuffer use -1 to mean no sample
	 * yet, and positionDelta stays -1 until a second position sample exists, which keeps the
	 * "Lag:" text hidden.
	 */
	int lastPosition = -1, positionDelta;
	int stallCount = 0;
	long lastBuffer = -1;
	int bufferStallCount = 0;
	boolean bufferFlag = false;

	public Frag_Control() {
		// Starts with lastPosition and positionDelta at -1 and stallCount at zero. lastBuffer and
		// bufferStallCount keep their declared initial values.
		resetState();
	}

	/**
	 * Shrinks the given LayoutParams in place to about eight ninths. For example, 90 x 90 px
	 * becomes Math.round(80.0) = 80 x 80. The ImageView argument is not read.
	 */
	void scaleButton(ImageView v, RelativeLayout.LayoutParams lp) {
		lp.width = (int) Math.round(lp.width * 0.88888888f);
		lp.height = (int) Math.round(lp.height * 0.88888888f);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Both loggers print fixed marker strings, one through the app Logger and one straight to
		// logcat.
		Logger.debug(logTag, "aabbcc");
		Log.d(logTag, "ddeeff");
		
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.frag_control, container, false);

		handler = new Handler();
		playButton = (ImageView) rootView.findViewById(R.id.btPlay);
		stopButton = (ImageView) rootView.findViewById(R.id.btStop);
		volumeButton = (ImageView) rootView.findViewById(R.id.btVolume);
		recordButton = (ImageView) rootView.findViewById(R.id.btRecord);
		deleteButton = (ImageView) rootView.findViewById(R.id.btDelete);
		favButton = (ImageView) rootView.findViewById(R.id.btFav);

		msgText1 = (TextView) rootView.findViewById(R.id.txMsg1);
		msgText2 = (TextView) rootView.findViewById(R.id.txMsg2);
		timerText = (TextView) rootView.findViewById(R.id.txTimer);
		wakeupText = (TextView) rootView.findViewById(R.id.txWakeup);
		recorderText = (TextView) rootView.findViewById(R.id.txRecorder);

		msgText1.setTextSize(UiConfig.textSize);
		msgText2.setTextSize(UiConfig.textSize);
		timerText.setTextSize(UiConfig.textSize);
		wakeupText.setTextSize(UiConfig.textSize);
		recorderText.setTextSize(UiConfig.textSize);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Compact and wide layouts are exclusive; with neither, the inflated sizes and the plain
		// UiConfig.textSize stay as set above.
		if (UiConfig.useCompactLayout(dm)) {
			// shrink the buttons and use the compact text size
			scaleButton(playButton,
					((RelativeLayout.LayoutParams) playButton.getLayoutParams()));
			scaleButton(stopButton,
					((RelativeLayout.LayoutParams) stopButton.getLayoutParams()));
			scaleButton(
					volumeButton,
					((RelativeLayout.LayoutParams) volumeButton
							.getLayoutParams()));
			scaleButton(
					recordButton,
					((RelativeLayout.LayoutParams) recordButton
							.getLayoutParams()));
			scaleButton(
					deleteButton,
					((RelativeLayout.LayoutParams) deleteButton
							.getLayoutParams()));
			scaleButton(favButton,
					((RelativeLayout.LayoutParams) favButton.getLayoutParams()));

			msgText1.setTextSize(UiConfig.compactTextSize);
			msgText2.setTextSize(UiConfig.compactTextSize);
			timerText.setTextSize(UiConfig.compactTextSize);
			wakeupText.setTextSize(UiConfig.compactTextSize);
			recorderText.setTextSize(UiConfig.compactTextSize);

		} else if (UiConfig.useWideLayout(dm)) {
			// enlarge the buttons and widen their outer margins
			final int w0 = playButton.getLayoutParams().width;
			// Every button gets the play button's width times 1.1 with integer division, so a 90
			// px width becomes 99 px, and height is set to that same value, making each button
			// square.
			final int w2 = w0 * 11 / 10;

			for (ImageView v : new ImageView[] { playButton, stopButton,
					volumeButton, recordButton, deleteButton, favButton }) {
				v.getLayoutParams().width = w2;
				v.getLayoutParams().height = w2;
				Logger.verbose(logTag, "w2=" + w2);
			}

			// Play, volume and fav double their right margins while stop, record and delete double
			// their left margins; a 10 px margin becomes 20 px.
			for (ImageView v : new ImageView[] { playButton, volumeButton,
					favButton }) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				lp.rightMargin *= 2;
			}

			for (ImageView v : new ImageView[] { stopButton, recordButton,
					deleteButton }) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
						.getLayoutParams();
				lp.leftMargin *= 2;
			}
		}

		// Captured once here and used by the click handlers. Removal in onDestroyView reads the
		// RadioSvc fields again, so those fields must still hold the objects registered here.
		final PlayerApi playerApi = RadioSvc.playerApi;
		final TrafficMonitor netmon = RadioSvc.trafficMonitor;
		final SleepTimerControl sleepTimer = RadioSvc.sleepTimer;
		final WakeupController wakeupTimer = RadioSvc.wakeupTimer;
		final MediaSource mediaSource = RadioSvc.mediaSource;

		applyTheme();

		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Player states are numbered as formatStatus labels them: 1 Stop, 2 Connect, 3
				// Play, 4 Pause. Here 1 starts the current channel, 3 pauses, 4 resumes, and a
				// click in state 2 does nothing.
				if (playerApi.getState() == 1) {
					// play
					String url = StreamRegistry.getInstance().getController()
							.playCurrent();
					if (url != null) {
						// Shows the URL that playCurrent returns until a later status repaint
						// replaces it; a null result leaves the text unchanged.
						msgText1.setText(url);
					}
				} else if (playerApi.getState() == 3) {
					// pause
					playerApi.pause();
				} else if (playerApi.getState() == 4) {
					// resume from pause
					playerApi.resume();
				}
			}
		});

		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playerApi.stop();
			}
		});
		
		volumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the volume panel flag, then refreshUi repaints the volume icon from that
				// flag.
				RadioSvc.uiController.setVolumeUiVisible(!RadioSvc.uiController.isVolumeShown());
				refreshUi();
			}
		});

		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaSource.isRecording()) {
					// stop recording
					mediaSource.stopRecording();
				} else {
					// start recording
					if (connecting) {
						return;
					}
					connecting = true;
					// startRecording runs on a new thread so the click handler returns at once;
					// the button stays ignored until this thread clears connecting.
					Runnable r = new Runnable() {
						@Override
						public void run() {
							String err = mediaSource.startRecording();

							connecting = false;

							// A null result marks the recording attempt as failed. A later
							// onRecordingFinished callback clears this flag again.
							if (err == null) {
								recordFailed = true;

								return;
							}

							recordFailed = false;
						}
					};
					(new Thread(r)).start();
				}
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Station current = playerApi.getStation();
				// Passes the player's current station to the delete dialog; the delete button is
				// only visible for recorded files, per renderState.
				RadioSvc.uiController.showDeleteDialog(getActivity(),
						current);
			}
		});

		favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the station from the controller's current channel entry when one exists,
				// otherwise from the player, the same choice refreshUi makes.
				ServiceState serviceState = StreamRegistry
						.getInstance().getController().getState();
				ChannelEntry channelEntry = serviceState.status.item;
				Station station;
				if (channelEntry != null) {
					station = (Station) channelEntry.source;
				} else {
					station = playerApi.getStation();
				}

				// When the primary list is the favourites list, the entry is made its current item
				// before the toggle changes that list's contents.
				if (serviceState.selection.primaryType == TvTypes.ListType.FAV
						&& channelEntry != null) {
					serviceState.selection.setCurrent(
							TvTypes.ListType.FAV, channelEntry);
				}

				final boolean isFavorite;
				// The return value is the new favourite state: true produces the "Add" toast and
				// false the "Remove" toast.
				isFavorite = AppServices.getInstance()
						.getStationMgr().toggleFavorite(station.source);

				// Repaints so the fav icon switches between its add and delete images.
				refreshUi();

				final Toast t;
				if (isFavorite) {
					t = Toast.makeText(getActivity(),
							"Add to favourite: " + station.name,
							Toast.LENGTH_SHORT);
				} else {
					t = Toast.makeText(getActivity(),
							"Remove from favourite: " + station.name,
							Toast.LENGTH_SHORT);
				}
				t.show();
			}
		});

		// Every listener registered here is removed in onDestroyView.
		playbackListener = new PlaybackListener();
		RadioSvc.playerApi.addListener(playbackListener);

		connectionListener = new ConnectionListener();
		StreamRegistry.getInstance().getController()
				.addListener(connectionListener);

		lagListener = new LagListener();
		netmon.addListener(lagListener);

		sleepTimerListener = new SleepTimerListener();
		sleepTimer.addListener(sleepTimerListener);

		recordListener = new RecordListener();
		mediaSource.addListener(recordListener);

		playerListener = new PlayerListener();
		RadioSvc.volumeManager.addCallback(playerListener);
		
		wakeupListener = new WakeupListener();
		wakeupTimer.addListener(wakeupListener);

		resultListener = new ResultListener();
		AppServices.getInstance().getStationMgr()
				.getFavoritesView().addListener(resultListener);

		refreshUi();

		return rootView;
	}

	/**
	 * Applies colours only; primary colour for the two message lines, secondary for the timer,
	 * wakeup and recorder texts. updateWakeupText may later override the wakeup colour.
	 */
	private void applyTheme() {
		rootView.setBackgroundColor(UiConfig.backgroundColor);
		msgText1.setTextColor(UiConfig.primaryTextColor);
		msgText2.setTextColor(UiConfig.primaryTextColor);
		timerText.setTextColor(UiConfig.secondaryTextColor);
		wakeupText.setTextColor(UiConfig.secondaryTextColor);
		recorderText.setTextColor(UiConfig.secondaryTextColor);
	}

	@Override
	public void onDestroyView() {
		// Each removal mirrors one registration in onCreateView; a listener left behind would keep
		// calling refreshUi after the views are gone.
		RadioSvc.playerApi.removeListener(playbackListener);
		RadioSvc.trafficMonitor.removeListener(lagListener);
		RadioSvc.sleepTimer.removeListener(sleepTimerListener);
		RadioSvc.mediaSource.removeListener(recordListener);
		RadioSvc.wakeupTimer.removeListener(wakeupListener);
		RadioSvc.volumeManager.removeCallback(playerListener);
		AppServices.getInstance().getStationMgr()
				.getFavoritesView().removeListener(resultListener);
		StreamRegistry.getInstance().getController()
				.removeListener(connectionListener);
		super.onDestroyView();
	}

	/**
	 * Can be called from any thread, since the text change is posted to the handler. A later
	 * renderState may overwrite the message.
	 */
	public void showMessage(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				msgText1.setText(msg);
			}
		});
	}

	/**
	 * Snapshot of service state taken on the caller's thread and handed to renderState. state uses
	 * the 1 to 4 codes, recordState uses 1 for preparing and 2 for recording, and forceUpdate
	 * comes from isSuspended.
	 */
	class UiState {
		int state;
		String title, detail;
		Station station;
		boolean forceUpdate;
		int recordState;
	}

	/**
	 * Reads all service values now and paints them later on the handler thread, so a burst of
	 * events queues one repaint per call, each with its own snapshot.
	 */
	public void refreshUi() {
		final UiState ui = new UiState();

		ui.state = RadioSvc.playerApi.getState();

		ChannelEntry channelEntry = StreamRegistry.getInstance().getController()
				.getState().status.item;
		// The station is null only if there is no channel entry and the player also returns null;
		// renderState calls isFile on it without a null check.
		if (channelEntry != null) {
			ui.station = (Station) channelEntry.source;
		} else {
			ui.station = RadioSvc.playerApi.getStation();
		}
		// when stopped, show the currently selected channel
		if (ui.state == 1) {
			ChannelEntry cn = StreamRegistry
					.getInstance().getController().getState().status.item;
			if (cn != null)
				ui.station = (Station) cn.source;
		}

		ui.title = RadioSvc.playerApi.getInfoText();
		ui.detail = RadioSvc.playerApi.getWarningText();
		ui.recordState = RadioSvc.mediaSource.getRecordState();
		// Lets renderState rewrite the status line in state 3, which it otherwise leaves alone.
		ui.forceUpdate = RadioSvc.playerApi.isSuspended();

		handler.post(new Runnable() {
			@Override
			public void run() {
				renderState(ui);
			}
		});
	}

	/**
	 * Builds the status line from the state label and the station name; a recorded file gets "
	 * (rec)". For state 3 and a station named "Jazz" the result is "Play: Jazz"; an unknown state
	 * or null station still yields the ": " separator.
	 */
	private String formatStatus(int state, Station station) {
		String msg = "";
		switch (state) {
		case 1:
			msg = "Stop";
			break;
		case 2:
			msg = "Connect";
			break;
		case 3:
			msg = "Play";
			break;
		case 4:
			msg = "Pause";
			break;
		}
		msg += ": ";

		if (station != null) {
			if (station.isFile()) {
				msg += station.name + " (rec)";
			} else {
				msg += station.name;
			}
		}

		return msg;
	}
	
	/**
	 * Runs on the handler thread. It sets the button images for the state, the fav icon, the
	 * status line, the sleep timer, the recorder clock, the traffic line and the volume icon, in
	 * that order.
	 */
	private void renderState(UiState ui) {
		updateWakeupText();

		switch (ui.state) {
		case 1:
			showStopped(ui);
			break;
		case 2:
			showConnecting(ui);
			break;
		case 3:
			showPaused(ui);
			break;
		case 4:
			showPlaying(ui);
			break;
		}

		// Recorded files cannot be favourites, so the fav button is greyed out and disabled for
		// them; otherwise its image shows whether the station id is already a favourite.
		boolean isFile = ui.station.isFile();
		if (isFile) {
			favButton.setImageResource(R.drawable.fav_add_disabled);
			favButton.setEnabled(false);
		} else {
			favButton.setEnabled(true);
			boolean isFavorite = AppServices.getInstance()
					.getStationMgr().isFavorite(ui.station
					.getId());
			if (isFavorite) {
				favButton.setImageResource(R.drawable.fav_del);
			} else {
				favButton.setImageResource(R.drawable.fav_add);
			}
		}

		// A stored stream error takes priority over the status line until onStarting clears it.
		// Otherwise state 3 keeps the current text unless forceUpdate is set.
		if (errorMessage != null) {
			msgText1.setText("Error: " + errorMessage);
		} else if (ui.state != 3 || ui.forceUpdate) {
				
			if(ui.state == 1){
				
				// In state 1 the line names the controller's current item; if there is none, the
				// previous text stays.
				ChannelEntry chi = StreamRegistry.getInstance().getController().currentItem();
				
				Logger.debug(logTag, "    cnDat==" + chi);
				
				if (chi != null){
					Station st = (Station) chi.source;
					
					msgText1.setText(formatStatus(ui.state, st));
				}
			}else {
				
				msgText1.setText(formatStatus(ui.state, ui.station));
			}
		}

		// Remaining minutes are shown as hours and two-digit minutes, for example 125 becomes h =
		// 2, m = 5 and the text "2:05". Zero or negative hides the view.
		int timer = RadioSvc.sleepTimer.getRemainingMinutes();
		if (timer <= 0) {
			timerText.setVisibility(View.INVISIBLE);
		} else {
			int h = timer / 60;
			int m = (timer) % 60;
			String t = h + ":"
					+ ((m >= 10) ? ("" + m) : ("0" + m));
			timerText.setVisibility(View.VISIBLE);
			timerText.setText(t);
		}

		// Only recordState 2 shows the running length of the recording; any other state hides it.
		if (ui.recordState == 2) {
			recorderText.setVisibility(View.VISIBLE);
			String ts = FormatUtils.formatDuration(RadioSvc.mediaSource.getRecordedMs());
			recorderText.setText(ts);
		} else {
			recorderText.setVisibility(View.INVISIBLE);
		}

		long totalBytes = RadioSvc.trafficMonitor.getTotalBytes();
		// This local shadows the msgText2 field, which is why the view is reached through
		// this.msgText2 below. Recorded files always get an empty line.
		String msgText2 = "";
		if (!ui.station.isFile()) {
			// A measured zero delta shows the stall count, for example "Lag:3"; otherwise the
			// total traffic appears only above 1000 bytes, so a delta of -1 with 500 bytes gives
			// an empty prefix.
			if (positionDelta == 0) {
				msgText2 = "Lag:" + stallCount;
			} else if (totalBytes > 1000L) {
				msgText2 = Formatter.formatFileSize(getActivity(),
						totalBytes);
			}
			// Buffer figures are divided by 1000. For example, 45000 of 120000 ms with 8
			// seconds shows " Buf:45/120:8s". Without a lag or byte count the text starts with
			// that leading space.
			if (RadioSvc.playerApi.getBufferCapacityMs() > 0) {
				msgText2 += " Buf:"
						+ (RadioSvc.playerApi.getBufferedMs() / 1000L) + "/"
						+ (RadioSvc.playerApi.getBufferCapacityMs() / 1000L) + ":"
						+ RadioSvc.playerApi.getBufferTargetSec() + "s";
			}
		}

		// Delete and record swap places: delete is shown only for files, record only for streams.
		deleteButton.setVisibility(isFile ? View.VISIBLE : View.INVISIBLE);
		recordButton.setVisibility(isFile ? View.INVISIBLE : View.VISIBLE);

		this.msgText2.setText(msgText2);
		
		// Mute takes priority over low volume, and the open or closed volume panel picks the
		// _active or plain set of images, giving six possible icons.
		boolean isActive = RadioSvc.uiController.isVolumeShown();
		boolean mute = RadioSvc.volumeManager.isMuted();
		boolean lowVolume = RadioSvc.volumeManager.isLowVolume();

		if (isActive) {
			if (mute) {
				volumeButton.setImageResource(R.drawable.volumemute_active);
			}else {
				if (lowVolume){
					volumeButton.setImageResource(R.drawable.volumelow_active);
				}else {
					volumeButton.setImageResource(R.drawable.volume_active);
				}
			}
		} else {
			if (mute) {
				volumeButton.setImageResource(R.drawable.volumemute);
			}else {
				if (lowVolume){
					volumeButton.setImageResource(R.drawable.volumelow);
				}else {
					volumeButton.setImageResource(R.drawable.volume);
				}
			}
		}
	}

	/**
	 * Shows the wakeup time as zero-padded 24-hour "HH:MM", so 7:05 becomes "07:05". A running
	 * wakeup uses the alert colour.
	 */
	private void updateWakeupText() {
		if (!RadioSvc.wakeupTimer.hasActive()) {
			wakeupText.setVisibility(View.INVISIBLE);
		} else {
			wakeupText.setVisibility(View.VISIBLE);
			long when = RadioSvc.wakeupTimer.getActiveTime();
			long currentTimeMillis = System.currentTimeMillis();
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(when);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			String text = ((hours < 10) ? ("" + "0") : "") + hours + ":"
					+ ((minutes < 10) ? "0" : "") + minutes;
			/**
			 * prefix the day of month when the wakeup is more than a day
			 * away
			 */
			if (when - currentTimeMillis > 24 * 3600 * 1000) {
				// Prefixes the day of month of the wakeup itself, for example "14 07:05". The
				// threshold of 24 * 3600 * 1000 = 86,400,000 ms fits in an int.
				calendar.setTimeInMillis(when);
				int today = calendar.get(Calendar.DAY_OF_MONTH);
				text = today + " " + text;
			}
			wakeupText.setText(text);
			if (RadioSvc.wakeupTimer.isRunning()) {
				wakeupText.setTextColor(UiConfig.alertTextColor);
			} else {
				wakeupText.setTextColor(UiConfig.secondaryTextColor);
			}
		}
	}

	/**
	 * With playback stopped, record and stop are disabled and greyed out.
	 */
	private void showStopped(UiState ui) {
		playButton.setImageResource(R.drawable.play);
		recordButton.setEnabled(false);
		recordButton.setImageResource(R.drawable.record_disabled);
		stopButton.setEnabled(false);
		stopButton.setImageResource(R.drawable.stop_disabled);
	}

	/**
	 * Stop stays enabled so a connection attempt can be cancelled; record stays disabled until
	 * state 3 or 4.
	 */
	private void showConnecting(UiState ui) {
		playButton.setImageResource(R.drawable.play_preparing);
		recordButton.setEnabled(false);
		recordButton.setImageResource(R.drawable.record_disabled);
		stopButton.setEnabled(true);
		stopButton.setImageResource(R.drawable.stop);
	}

	/**
	 * Enables recording and picks its image from recordState: 2 active, 1 preparing, otherwise
	 * idle. showPlaying uses the same rule with a different play image.
	 */
	private void showPaused(UiState ui) {
		playButton.setImageResource(R.drawable.pause_active);
		recordButton.setEnabled(true);
		if (ui.recordState == 2) {
			recordButton.setImageResource(R.drawable.record_active);
		} else if (ui.recordState == 1) {
			recordButton.setImageResource(R.drawable.record_preparing);
		} else {
			recordButton.setImageResource(R.drawable.record);
		}
		stopButton.setEnabled(true);
		stopButton.setImageResource(R.drawable.stop);
	}

	private void showPlaying(UiState ui) {
		playButton.setImageResource(R.drawable.play_active);
		recordButton.setEnabled(true);
		if (ui.recordState == 2) {
			recordButton.setImageResource(R.drawable.record_active);
		} else if (ui.recordState == 1) {
			recordButton.setImageResource(R.drawable.record_preparing);
		} else {
			recordButton.setImageResource(R.drawable.record);
		}
		stopButton.setEnabled(true);
		stopButton.setImageResource(R.drawable.stop);
	}

	/**
	 * Clears the position samples and stall count, so detection starts over after a new stream.
	 * lastBuffer and bufferStallCount are left as they are.
	 */
	private void resetState() {
		lastPosition = -1;
		positionDelta = -1;
		stallCount = 0;
		bufferFlag = false;
	}

	// restarts playback when both the position and the buffer stop moving
	private void checkStall() {
		// Each traffic event adds one sample. The first call only stores a baseline; later calls
		// compare positions, and the stream restarts once stallCount reaches stallLimit and
		// bufferStallCount exceeds 2. With limit 5, the first zero-delta sample stores lastBuffer,
		// and with an unchanged buffer the fifth consecutive zero-delta sample has stallCount 5
		// and bufferStallCount 4, which triggers a restart.
		int mpPos = (int) RadioSvc.playerApi.getPositionMs();
		if (lastPosition == -1) {
			lastPosition = mpPos;
			positionDelta = -1;
		} else {
			positionDelta = mpPos - lastPosition;
			lastPosition = mpPos;
			if (positionDelta == 0) {
				stallCount++;
				long currentBuffer = RadioSvc.playerApi
						.getBufferedMs();
				if (lastBuffer == -1) {
					lastBuffer = currentBuffer;
				} else {
					// A moving buffer restarts the buffer count, so data still arriving while
					// position is frozen never triggers a restart.
					if (currentBuffer - lastBuffer == 0) {
						bufferStallCount++;
					} else {
						lastBuffer = currentBuffer;
						bufferStallCount = 0;
					}
				}
			} else {
				stallCount = 0;
				lastBuffer = -1;
				bufferStallCount = 0;
			}
			// The counters are not cleared here, so the condition stays true on later samples
			// until the position moves or resetState runs.
			if (stallCount >= stallLimit && bufferStallCount > 2) {
				RadioSvc.playerApi.restartStream();
			}
		}
	}

	/**
	 * Maps player lifecycle events to repaints; onStarting also clears the last error and the
	 * stall counters for the new stream.
	 */
	class PlaybackListener extends MetaListenerAdapter {
		@Override
		public void onIdle() {
			refreshUi();
		}

		@Override
		public void onStarting() {
			errorMessage = null;
			resetState();
			refreshUi();
		}

		@Override
		public void onRunning() {
			refreshUi();
		}

		@Override
		public void onStopping() {
			refreshUi();
		}

		@Override
		public void onStreamEnded(String msg) {
		}

		@Override
		public void onWaitingForInternet(String title, int customDetail) {
			// Shown through showMessage because this may arrive off the handler thread; the next
			// repaint can replace it.
			showMessage("Wait: wifi/4g: " + customDetail);
		}

		@Override
		public void onConnecting(String url, int code, LinkInfo link,
				int sourceCount) {
			// Source code is zero-based, so code 0 with three sources shows "Connect: src-1: 3".
			showMessage("Connect: src-" + (code + 1) + ": " + sourceCount);
		}

		@Override
		public void onConnected(String url, LinkInfo link) {
			refreshUi();
		}

		@Override
		public void onStreamError(String sourceName, int sourceIdx) {
			// Stored and shown as "Error: ..." by renderState on every repaint until the next
			// onStarting.
			errorMessage = sourceName;
			refreshUi();
		}

		@Override
		public void onTrack(Station station) {
			refreshUi();
		}
	}

	class ConnectionListener implements TvController.StateListener {
		private ConnectionListener() {
		}

		@Override
		public void onStateChanged(int state, ServiceState channelInfo) {
			// Only controller states 2 and 3 cause a repaint; other changes are ignored here.
			if (state == 2
					|| state == 3) {
				refreshUi();
			}
		}
	}

	class LagListener implements TrafficMonitor.Listener {
		@Override
		public void onChanged() {
			// The stall check runs first so positionDelta and stallCount are current when
			// refreshUi reads them for the lag text.
			checkStall();
			refreshUi();
		}
	}

	/**
	 * Every sleep timer event repaints the countdown; each also prints a line to standard error.
	 */
	class SleepTimerListener implements ResultCallback2 {
		@Override
		public void onTimerStarted(Object target, int customDetail) {
			refreshUi();
			System.err.println("Started " + customDetail);
		}

		@Override
		public void onTimerCancelled(Object target) {
			refreshUi();
			System.err.println("Cancel ");
		}

		@Override
		public void onTimerTick(Object target, int customDetail) {
			refreshUi();
			System.err.println("Countdown " + customDetail);
		}

		@Override
		public void onTimerFinished(Object target) {
			System.err.println("Wakeup");
			refreshUi();
		}
	}

	class RecordListener implements MediaCallback {
		@Override
		public void onRecordingsChanged() {
		}

		@Override
		public void onRecordingStarting() {
			refreshUi();
		}

		@Override
		public void onRecordingAbandoned() {
			refreshUi();
		}

		@Override
		public void onRecordingStarted(String path) {
			refreshUi();
		}

		@Override
		public void onRecordingDeleted(Station station) {
			refreshUi();
		}

		/**
		 * A finished recording resets the failure flag that the background startRecording thread
		 * sets on a null result.
		 */
		@Override
		public void onRecordingFinished(long durationMs, String path) {
			recordFailed = false;
			refreshUi();
		}
	}

	/**
	 * Repaints on each tick so the wakeup text and its running colour follow the timer.
	 */
	class WakeupListener implements TimeListener {
		@Override
		public void onTime(long nowMillis) {
			refreshUi();
		}
	}

	/**
	 * Every volume, mute or low-volume change repaints the volume icon.
	 */
	class PlayerListener implements VolumeManager.VolumeCallback {
		@Override
		public void onVolumeChanged(final int streamType) {
			refreshUi();
		}

		@Override
		public void onMuteChanged() {
			refreshUi();
		}

		@Override
		public void onLowVolumeChanged() {
			refreshUi();
		}

		@Override
		public void onRestored() {
			refreshUi();
		}
	}

	/**
	 * Watches the favourites list so the fav icon follows additions and removals made elsewhere.
	 * The list items must be ChannelInfo, or the casts below throw ClassCastException.
	 */
	class ResultListener implements ListObserver {
		private ResultListener() {
		}

		@Override
		public void onAttached(List items) {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onItemRemoved(List items, Object item,
				int position) {
			onRemoved(items,
					(ChannelInfo) item, position);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onItemInserted(List items, Object item,
				int position) {
			onInserted(items,
					(ChannelInfo) item, position);
		}

		@Override
		public void onItemsSet(List items) {
			refreshUi();
		}

		public void onInserted(List<ChannelInfo> items,
				ChannelInfo item, int position) {
			refreshUi();
		}

		public void onRemoved(List<ChannelInfo> items, ChannelInfo item,
				int position) {
			refreshUi();
		}
	}

	/**
	 * Number of consecutive zero-delta samples checkStall needs before a restart, together with
	 * more than two unchanged buffer samples.
	 */
	private int stallLimit = 5;
	/**
	 * Written by the record click thread and by onRecordingFinished.
	 */
	private boolean recordFailed = false;
	/**
	 * Holds the source name from the last stream error; null means no error is shown.
	 */
	private String errorMessage = null;
}
