/*
 * Keeps the wake-up schedule, stores it as JSON text in preferences, and registers one system
 * alarm for its next entry. Every change, whether adding a special entry or confirming the picker
 * dialog, goes through applyState. applyState recomputes the next wake-up, reschedules, saves and
 * notifies the time listeners. startWakeup launches a WakeupTask thread, guarded by the running
 * flag and the host lock. The task either runs a special entry, or checks connectivity and starts
 * playback with a VolumeFader fade-in, or shows a ringing error message. refreshAlarm reschedules
 * from preferences without an instance.
 */
package app.radio;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellenix.australiaradio.R;
import com.tellenix.bestradios.WakeupReceiver;
import com.belmerix.radio.mgr.RadioSvc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class WakeupManager implements WakeupController {
	private static final String TAG = WakeupManager.class.getSimpleName();
	/**
	 * Each listener receives the next wake-up time, or -1, after every applyState.
	 */
	private List<TimeListener> listeners = new LinkedList<>();
	/**
	 * The live schedule; the picker dialog edits a copy, and applyState swaps it in.
	 */
	private WakeupSchedule state;
	private boolean enabled = false;
	/**
	 * -1 means no delay is pending. startWakeup starts a task only when this is set, then moves
	 * the value to startedAt and resets it.
	 */
	private long pendingDelay = -1;
	private long startedAt = -1;
	/**
	 * Acquired in startWakeup before the task thread starts, and released by the task when it ends
	 * or gives up.
	 */
	private PlaybackLock host;
	private Preferences store;
	private ChannelCacheStore cache;
	/**
	 * Monitor guarding running, so only one WakeupTask proceeds at a time.
	 */
	private Object lock = new Object();
	private boolean running = false;
	/**
	 * The message dialog currently shown; a new message replaces it.
	 */
	private AlertDialog dialog = null;
    WakeupScrollView scrollView = null;



	public WakeupManager(PlaybackLock pl, Preferences prefs, ChannelCacheStore cs) {
		host = pl;
		store = prefs;
		cache = cs;
		// The order matters: load the saved schedule, attach cached channel data by id, then give
		// special entries their placeholder channels.
		state = loadState(store);
		loadChannelCache(state);
		linkSpecialItems(state);
	}

	@Override
	public void addSpecialChannel(String channelID, int hour, int minute) {
		Alarm item = new Alarm();
		// The "special_" prefix sends the entry down WakeupTask's special path and gets it a
		// placeholder from linkSpecialItems.
		item.channelId = "special_" + channelID;
		item.hour = hour;
		item.minute = minute;
		item.enabled = true;
		// volumeOverride 0 makes WakeupTask use a target volume of 0 instead of a percentage, and
		// duration 0 starts no sleep timer.
		item.volumeOverride = 0;
		item.duration = 0;
		// The entry goes in at the front, then is linked and applied so that it is scheduled,
		// saved and reported.
		state.items.add(0, item);
		linkSpecialItems(state);
		applyState(null);
	}

	@Override
	public void setPendingDelay(long delay) {
		pendingDelay = delay;
	}

	@Override
	public boolean hasActive() {
		// nextIndex -1 marks that no upcoming entry exists.
		return state.nextIndex != -1;
	}

	@Override
	public long getActiveTime() {
		// The time is in epoch milliseconds, the same value passed to the RTC_WAKEUP alarm.
		if (state.nextIndex == -1) return -1;
		return state.items.get(state.nextIndex).wakeupTime;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void showDialog(Activity activity) {
        List<RecentEntry> list = AppServices.getInstance().getCacheStore().getRecent();
        // An empty recent list gets the current station and stream, so the picker has at least one
        // entry.
        if (list.size() == 0) {
            list.add(new RecentEntry(RadioSvc.playerApi.getStation(), RadioSvc.playerApi.getRequestedStreamIndex()));
        }
        new ChannelPickerDialog(activity, state, list).show();
	}

	@Override
	public long getStartedAt() {
		return startedAt;
	}

	@Override
	public boolean startWakeup() {
		// With no due entry nothing starts and nothing is rescheduled.
		Alarm channel = state.nextItem();
		if (channel == null) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		boolean avoid = false;
		// A task starts only when a delay is pending; the host lock is taken here, before the
		// thread starts, and the task releases it.
		if (pendingDelay != -1) {
			startedAt = pendingDelay;
			pendingDelay = -1;
			host.acquire();
			WakeupTask task = new WakeupTask(channel);
			Thread thread = new Thread(task);
			thread.start();
			avoid = true;
		}
		// Runs whether or not a task started, so the next occurrence is recomputed and the alarm
		// is registered again.
		applyState(null);
		// True only when a task thread was started.
		return avoid;
	}

	@Override
	public void addListener(TimeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(TimeListener listener) {
		listeners.remove(listener);
	}

	private void loadChannelCache(WakeupSchedule state) {
		// Channel details come from the cache store under this key, which saveChannelCache writes
		// back.
		List<ChannelInfo> channels = cache.getChannels("WakeupMgr");
		// With no cached list every entry keeps its null channel, so a non-special entry later
		// ends in the channel-not-found message.
		if (channels == null) {
			Logger2.logMessage(TAG, "doLoadChnCacheData 1");
			return;
		} else {
			Logger2.logMessage(TAG, "doLoadChnCacheData 2 list.size=" + channels.size());
		}
		for (Alarm alarmChannelRecord : state.items) {
			for (ChannelInfo ci2 : channels) {
				// The first matching id wins; entries without a match stay unlinked.
				if (ci2.getId().equals(alarmChannelRecord.channelId)) {
					Logger2.logMessage(TAG, "doLoadChnCacheData 3 " + ci2.getId());
					alarmChannelRecord.channel = ci2;
					break;
				}
			}
		}
	}

	private void linkSpecialItems(WakeupSchedule state) {
		for (Alarm alarmChannelRecord : state.items) {
			// Special entries get a placeholder Channel whose id and name are the full prefixed
			// id, so they have a channel object even without cache data.
			if (alarmChannelRecord.channelId != null && alarmChannelRecord.channelId.startsWith("special_")) {
				Channel ci = new Channel();
				ci.id = alarmChannelRecord.channelId;
				ci.name = alarmChannelRecord.channelId;
				alarmChannelRecord.channel = ci;
			}
		}
	}

	private void saveChannelCache(WakeupSchedule state) {
		// One ChannelInfo is kept per id; when several entries share an id, the first one is
		// stored.
		Map<String, ChannelInfo> map = new HashMap<>();
		for (Alarm alarmChannelRecord : state.items) {
			ChannelInfo ci = alarmChannelRecord.channel;
			if (ci != null && map.get(ci.getId()) == null) {
				map.put(ci.getId(), ci);
			}
		}
		cache.setChannels("WakeupMgr", map.values());
	}

	private int percentOf(int v) {
		// Maps a 0–100 percent onto the player's volume range with integer division, e.g. max 15
		// at 33% gives 495 / 100 = 4.
		return RadioSvc.volumeManager.getMaxVolume() * v / 100;
	}

	private void cancelSleepTimer() {
		RadioSvc.sleepTimer.cancel();
	}

	/**
	 * A non-null argument, such as the picker's edited copy, replaces the schedule and rewrites
	 * the channel cache; null just reapplies the current schedule.
	 */
	private void applyState(WakeupSchedule state2) {
		if (state2 != null) {
			this.state = state2;
			saveChannelCache(this.state);
		}
		// Must come first, because scheduling, saving and the listener values all read nextIndex.
		state.updateNextWakeup();
		scheduleAlarm(this.state, RadioSvc.getBestContext());
		saveState(store, this.state);
		for (TimeListener listener : listeners) {
			listener.onTime(state.nextIndex == -1 ? -1 : state.nextItem().wakeupTime);
		}
		// Entries that record make the media source rescan its recordings.
		if (state.hasRecording()) RadioSvc.mediaSource.rescanRecordings();
	}

	/**
	 * Polls until connected or past the cutoff. Each round checks the connection type, then two
	 * public sites, with a 3 s sleep after each check. The cutoff is tested only at the end of a
	 * round, so the call can run past it. For example, with 30 s and instantly failing checks,
	 * rounds end at 9, 18, 27 and 36 s, so it returns false after about 36 s.
	 */
	private boolean checkInternet(int seconds) {
		long cutoff = System.currentTimeMillis() + seconds * 1000;
		while (true) {
			Logger2.debug(TAG, "***** 1 " + new Date());
			if (NetworkUtils.getConnectionType(RadioSvc.getBestContext()) == 2) return true;
			Logger2.debug(TAG, "***** 2 " + new Date());
			sleepSeconds(3);
			if (NetworkUtils.isUrlReachable("http://duckduckgo.com")) return true;
			Logger2.debug(TAG, "***** 3 " + new Date());
			sleepSeconds(3);
			if (NetworkUtils.isUrlReachable("http://www.dogpile.com")) return true;
			Logger2.debug(TAG, "***** 4 " + new Date());
			sleepSeconds(3);
			if (System.currentTimeMillis() >= cutoff) return false;
		}
	}

	private void sleepSeconds(int s) {
		try {
			// An interruption is swallowed, so the sleep can end early and the thread's interrupt
			// flag is cleared.
			Thread.sleep(s * 1000);
		} catch (Exception ignored) {}
	}

	/// static

	public static void refreshAlarm(Preferences store, Context context) {
		// Reschedules from the stored schedule alone; nothing is saved and no listener is told.
		WakeupSchedule state = loadState(store);
		state.updateNextWakeup();
		scheduleAlarm(state, context);
	}

	private static void scheduleAlarm(WakeupSchedule state, Context context) {
		// Cancelling first means an empty schedule leaves no alarm registered, and a new time
		// replaces the old one.
		cancelAlarm(context);
		if (state.nextIndex != -1) {
			setAlarm(state.nextItem().wakeupTime, context);
		}
	}

	private static void saveState(Preferences store, WakeupSchedule state) {
		try {
			// The schedule is stored as printed JSON text; any failure is swallowed and the
			// previously saved value stays.
			JsonValue2 data = state.toNode();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			data.print(ps);
			ps.flush();
			store.putString("wakeup32031", baos.toString());
		} catch (Exception ignored) {}
	}

	private static WakeupSchedule loadState(Preferences prefs) {
		WakeupSchedule state = new WakeupSchedule();
		// This is the same key saveState writes.
		String data = prefs.getString("wakeup32031", null);
		if (data != null) {
			try {
				MapNode res = (MapNode) NodeUtils.parse(new ByteArrayInputStream(data.getBytes()));
				// A parse or load failure is swallowed, and whatever the schedule holds at that
				// point is returned, possibly nothing.
				state.load(res);
			} catch (Exception ignored) {}
		} else {
			// Without the JSON entry, a single alarm is built from separate per-field keys and
			// becomes the next entry only if it is enabled.
			Alarm item = loadItem(prefs);
			state.items.add(item);
			state.nextIndex = item.enabled ? 0 : -1;
		}
		return state;
	}

	private static Alarm loadItem(Preferences prefs) {
		Alarm item = new Alarm();
		item.enabled = prefs.getBoolean("wakeup1", false);
		item.channelId = prefs.getString("wakeup2", null);
		item.hour = prefs.getInt("wakeup3", 0);
		item.minute = prefs.getInt("wakeup4", 0);
		item.volume =  prefs.getInt("wakeup5", 100);
		item.duration =  prefs.getInt("wakeup6", 5);
		item.record = prefs.getBoolean("wakeup7", false);
		item.wakeupTime = prefs.getLong("wakeup8", -1);
		// The day mask is read one character per day, and 'y' enables that day, so the default
		// "yyyyyyy" enables all seven.
		String daysSrc = prefs.getString("wakeup9", "yyyyyyy");
		for (int i = 0; i < item.days.length; i++) {
			item.days[i] = daysSrc.charAt(i) == 'y';
		}
		return item;
	}

	/**
	 * The same request code and intent are used for setting and cancelling, so both refer to one
	 * PendingIntent. cf selects no update flag instead of FLAG_CANCEL_CURRENT; both are immutable,
	 * as target 31 and later require a mutability flag.
	 */
	private static PendingIntent buildPendingIntent(Context context, boolean cf) {
		int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		if (cf) {
			flag = PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(context, 575757, new Intent(context, WakeupReceiver.class), flag);
	}

	/**
	 * Cancels through the non-updating PendingIntent, which matches the one setAlarm registered.
	 */
	private static void cancelAlarm(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(buildPendingIntent(context, true));
	}

	private static void setAlarm(long time, Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		int ver = Build.VERSION.SDK_INT;
		String manufacturer = Build.MANUFACTURER;
		Logger2.debug(TAG, "ver=" + ver + " manu=" + manufacturer);
		// The API is picked by SDK level: alarm-clock alarms from 21 up, an exact alarm on 19–20
		// and a plain set below that. setExactAndAllowWhileIdle is used only when the manufacturer
		// equals the string checked below.
		if (ver >= 23) {
			// android >= 6.0
			PendingIntent broadcast = buildPendingIntent(context, false);
			if (manufacturer.equals("xxx")) {
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, broadcast);
			} else {
				// The same PendingIntent serves as both the alarm-clock show intent and the
				// operation.
				alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, broadcast), broadcast);
			}
		} else if (ver >= 21) {
			// 5.0-5.1
			PendingIntent broadcast = buildPendingIntent(context, false);
			alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, broadcast), broadcast);
		} else if (ver >= 19) {
			// 4.4
			PendingIntent broadcast = buildPendingIntent(context, false);
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, broadcast);
		} else {
			PendingIntent broadcast = buildPendingIntent(context, false);
			alarmManager.set(AlarmManager.RTC_WAKEUP, time, broadcast);
		}
	}

	/// dialog stuff

    class WakeupScrollView extends ScrollView {

        protected WakeupScrollView() {
            super(null);
        }
    }



    class ChannelPickerDialog {
        Activity context;
        WakeupSchedule state;
        List<RecentEntry> channels;

        public ChannelPickerDialog(Activity activity, WakeupSchedule state, List<RecentEntry> list) {
            context = activity;
            // The dialog edits a copy, so Cancel discards the changes and the manager's schedule
            // stays untouched until OK.
            this.state = state.copy();
            channels = list;
        }

        public void show() {
            Resources resources = context.getResources();
            String savedTag = resources.getString(R.string.timer_minute);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            WakeupListView listView = new WakeupListView(context, state, channels);
            builder.setView(listView);
            builder.setCancelable(false);
            builder.setTitle(resources.getString(R.string.action_wakeup));
            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                }
            });
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    applyAndClose();
                }
            });
            builder.create().show();
        }

        private void applyAndClose() {
            // OK hands the edited copy to applyState, which makes it the live schedule and
            // reschedules.
            applyState(state);
        }
    }

	/**
	 * Fades the player volume in three phases on its own thread, sleeping stepDelayMs between
	 * steps. It goes up in steps of 0.05 to 0.2, then in steps of 0.1 from 0.3 to 1.0, then in
	 * whole steps up to the level for the target volume. The fade ends early on cancel(), or when
	 * a step finds the player volume moved off the target or playback stopped.
	 */
	class VolumeFader implements Runnable {
		private int targetVolume;
		private int stepDelayMs;
		/**
		 * start() checks this flag, so the fade thread runs at most once.
		 */
		private boolean started = false;
		private boolean cancelled = false;
		/**
		 * Set only when applyInitial had a target of zero or less and the player was not ready;
		 * cancel() then ends the fade if the player has become ready.
		 */
		private boolean finished = false;

		VolumeFader(int targetVolume, int stepDelayMs) {
			this.targetVolume = targetVolume;
			this.stepDelayMs = stepDelayMs;
		}

		/**
		 * With a positive target, the player volume is set and the player gain kept, then set to 0 so run()
		 * can fade in.
		 */
		public void applyInitial() {
			if (targetVolume > 0) {
				setPlayerVolume(targetVolume);
				beginFadeIn();
				setFloatVolume(0f);
			} else {
				if (!isReady()) {
					finished = true;
					savePlayerGain();
				}
			}
		}

		public void start() {
			if (!started) {
				started = true;
				new Thread(this).start();
			}
		}

		public void cancel() {
			cancelled = true;
			if (finished) {
				if (isReady()) {
					endFadeIn();
				}
			}
		}

		@Override
		public void run() {
			// A zero target was never lowered for a fade, so there is nothing to do.
			if (targetVolume <= 0) return;
			float fadeLevel = getFadeLevel(targetVolume);
			float f = 0.05f;
			// cf records that the volume moved off the target or playback stopped, and it skips
			// the later phases.
			boolean cf = false;
			while (true) {
				if (f > 0.2f || cancelled) break;
				setFloatVolume(f);
				try { Thread.sleep(stepDelayMs); } catch (Exception ignored) {}
				if ((getPlayerVolume() == targetVolume) && (isPlaying())) {
					f += 0.05f;
				} else {
					cf = true;
					break;
				}
			}
			if (!cf) {
				for (f = 0.3f; f <= 1.0f; f += 0.1f) {
					if (cancelled) break;
					setFloatVolume(f);
					try { Thread.sleep(stepDelayMs); } catch (Exception ignored) {}
					if ((getPlayerVolume() != targetVolume) || (!isPlaying())) {
						cf = true;
						break;
					}
				}
			}
			if (!cf) {
				// The final phase runs in steps of 1.0 up to the target's level, e.g. a level of
				// 3.0 gives 1.0, 2.0 and 3.0. A break here ends the loop without setting cf.
				for (f = 1.0f; f <= fadeLevel; f += 1.0f) {
					if (cancelled) break;
					setFloatVolume(f);
					try { Thread.sleep(stepDelayMs); } catch (Exception ignored) {}
					if ((getPlayerVolume() != targetVolume) || (!isPlaying())) {
						break;
					}
				}
			}
			// The fade is ended (the player gain put back) if playback is still going once the
			// fade loop ends.
			if (isPlaying()) {
				endFadeIn();
			}
		}
	}

	class WakeupTask implements Runnable {
		private Alarm channel;
		private int volumeTarget;
		boolean failed = false;
		private VolumeFader fader;
		private boolean restartedRadio = false;

		public WakeupTask(Alarm channel) {
			this.channel = channel;
			// -1 means the entry's percent volume is scaled by percentOf; any other value is used
			// as it is.
			volumeTarget = channel.volumeOverride;
			if (volumeTarget == -1) {
				volumeTarget = percentOf(channel.volume);
			}
		}

		/**
		 * The station name, with " (rec)" for files, then the time zero-padded, e.g. hour 7 and
		 * minute 5 give "07:05".
		 */
		private String buildSubtitle(Station station) {
            String channela = station.name;
			if (station.isFile()) {
                channela += " (rec)";
			}
			return channela +
					"\n" + (channel.hour < 10 ? "0" : "") + channel.hour
					+ ":" + (channel.minute >= 10 ? "" : "0") + channel.minute;
		}

		@Override
		public void run() {
			// If another task is already running, it gives back the host lock taken in startWakeup
			// and quits.
			if (!tryLock()) {
				host.release();
				return;
			}
			try {
				if (channel.channelId != null && channel.channelId.startsWith("special_")) {
					// Strips the 8-character "special_" prefix.
					String id = channel.channelId.substring(8);
					Logger3.logDebug(TAG, "id = " + id);
					if (id.equals("fats")) {
						setPlayerVolume(volumeTarget);
					}
					CountrySync.syncRandomCountry();
					return;
				}
				// No channel data was linked, so after waiting for the activity it rings with the
				// channel-not-found message.
				if (channel.channel == null) {
					Context context = RadioSvc.getBestContext();
					android.content.res.Resources resources = context.getResources();
					waitForActivity();
					playAlarmSound(resources.getString(R.string.err_wakeup) + "\nChannel not found", volumeTarget);
					return;
				}
				Station station = ChannelUtils.getChannelItem(channel.channel);
				String subtitle = buildSubtitle(station);
				if (!station.isFile()) {
					Context context = RadioSvc.getBestContext();
					android.content.res.Resources resources = context.getResources();
					RadioSvc.pushManager.wakeUp();
					// Streams need a connection while files skip this check; after roughly 30 s of
					// failed polling it rings with an error message.
					if (!checkInternet(30)) {
						waitForActivity();
						playAlarmSound(resources.getString(R.string.err_internet) + "\n" + subtitle, volumeTarget);
						return;
					}
				}
				PlayerApi player = RadioSvc.playerApi;
				if (player.getState() != 1) {
					restartedRadio = true;
					player.restartStream();
				}
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
                // The listener reacts only to events for this station. It stays attached after run
                // returns and is removed in onIdle.
                MetaListenerAdapter metaListener = new MetaListenerAdapter() {
                    long savedPosition = -1;
                    int errorCode = 0;

                    @Override
                    public void onStarting() {
                        if (!getCurrentChannelName().equals(station.id)) {
                            return;
                        }
                        cancelSleepTimer();
                        // Each start creates a fresh fader with 2 s steps, and applyInitial
                        // prepares the volume before playback reaches running.
                        fader = new VolumeFader(volumeTarget, 2000);
                        fader.applyInitial();
                        showMessage(subtitle, null);
                    }

                    @Override
                    public void onRunning() {
                        if (!getCurrentChannelName().equals(station.id)) {
                            return;
                        }
                        // failed becomes true once playback runs, and onIdle rings only while it
                        // is still false.
                        failed = true;
                        if (channel.record) {
                            RadioSvc.mediaSource.startRecording();
                        }
                        if (channel.duration > 0) {
                            RadioSvc.sleepTimer.start(channel.duration);
                            // The timer's end time is kept so that onIdle cancels only a timer
                            // this wake-up started.
                            savedPosition = RadioSvc.sleepTimer.getEndTime();
                        }
                        fader.start();
                    }

                    @Override
                    public void onIdle() {
                        if (!getCurrentChannelName().equals(station.id)) {
                            return;
                        }
                        player.removeListener(this);
                        // Playback went idle without ever running, so it rings with a
                        // file-not-found or a general error, based on the last code from
                        // onWaitingForInternet.
                        if (!failed) {
                            Context context = RadioSvc.getBestContext();
                            android.content.res.Resources resources = context.getResources();
                            String message;
                            if (errorCode == ErrorCodes.FILE_NOT_FOUND) {
                                message = resources.getString(R.string.err_file_not_found);
                            } else {
                                message = resources.getString(R.string.err_wakeup);
                            }
                            playAlarmSound(message + "\n" + subtitle, volumeTarget);
                        }
                        if (RadioSvc.sleepTimer.getEndTime() == savedPosition) {
                            RadioSvc.sleepTimer.cancel();
                        }
                        fader.cancel();
                        player.removeListener(this);
                    }

                    @Override
                    public void onWaitingForInternet(String text, int code) {
                        errorCode = code;
                    }
                };
                player.addListener(metaListener);
                Object res = RadioSvc.mediaSource.play(station, -1, channel.streamIndex, false);
                // A non-null result from play detaches the listener at once.
                if (res != null) {
                    player.removeListener(metaListener);
                }
            } finally {
                // Runs on every exit, including the special and error paths, so the running flag
                // and the host lock are released; playback callbacks arrive after this.
                unlock();
                host.release();
            }
		}
	}

	/**
	 * Returns true only to the caller that switches running from false to true.
	 */
	private boolean tryLock() {
		boolean avoid = false;
		synchronized (lock) {
			if (!running) {
				running = true;
				avoid = true;
			}
		}
		return avoid;
	}

	/**
	 * Returns whether running had been set.
	 */
	private boolean unlock() {
		boolean res = false;
		synchronized (lock) {
			if (running) {
				running = false;
				res = true;
			}
		}
		return res;
	}

	/**
	 * Shows a single-message dialog on the main activity's UI thread, and nothing when there is no
	 * activity. A new message dismisses the previous dialog first. OK clears the field and then
	 * runs onOk, which playAlarmSound uses to stop the ringtone.
	 */
	private void showMessage(final String text, final Runnable onOk) {
		final android.app.Activity activity = RadioSvc.mainActivity;
		if (activity == null) return;
		Resources resources = activity.getResources();
		final String title = resources.getString(R.string.action_wakeup);
		final String okLabel = resources.getString(R.string.str_ok);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					if (dialog != null) {
                        dismissDialog();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(title);
					TextView textView = new TextView(activity);
					textView.setText(text);
					textView.setTextSize(20);
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					builder.setView(textView);
					builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int button) {
                            clearDialog();
							if (onOk != null) onOk.run();
						}
					});
					dialog = builder.create();
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            private void clearDialog() {
                dialog = null;
            }

            private void dismissDialog() {
                dialog.dismiss();
                dialog = null;
            }
        };
		if (RadioSvc.mainActivity != null) {
			try {
				RadioSvc.mainActivity.runOnUiThread(r);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * WakeupReceiver opens MainActivity right after starting the wake-up. Waits up to 30 s for it,
	 * on the wake-up's own thread, so the dialog whose OK button stops the ringtone can show.
	 */
	private static void waitForActivity() {
		for (int i = 0; i < 300 && RadioSvc.mainActivity == null; i++) {
			try { Thread.sleep(100); } catch (Exception ignored) {}
		}
	}

    private void playAlarmSound(final String text, int volume) {
		try {
			// A volume of 0 shows the message silently. Otherwise the alarm ringtone plays on the
			// alarm stream until OK is pressed; without a screen to show that button it stays silent.
			if (volume > 0 && RadioSvc.mainActivity != null) {
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				Context bc = RadioSvc.getBestContext();
				final Ringtone r = RingtoneManager.getRingtone(bc.getApplicationContext(), notification);
				// The alarm stream volume is set to the number passed in before the ringtone
				// starts.
				setAudioVolume(volume);
				r.setStreamType(AudioManager.STREAM_ALARM);
				r.play();
				showMessage(text, new Runnable() {
					@Override
					public void run() {
						r.stop();
					}
				});
			} else {
				showMessage(text, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAudioVolume(int v) {
		// Flags 0 apply the change without showing the system volume UI.
		AudioManager audioManager = (AudioManager) RadioSvc.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, v, 0);
	}

	private int getPlayerVolume() {
		return RadioSvc.volumeManager.getVolume();
	}

	private void setPlayerVolume(int v) {
		RadioSvc.volumeManager.setVolume(v);
	}

	private void beginFadeIn() {
		RadioSvc.volumeManager.beginFadeIn();
	}

	private void savePlayerGain() {
		RadioSvc.volumeManager.savePlayerGain();
	}

	private void endFadeIn() {
		RadioSvc.volumeManager.endFadeIn();
	}

	private void setFloatVolume(float v) {
		RadioSvc.volumeManager.setVolumeLevel(v);
	}

	private float getFadeLevel(int v) {
		// Converts a volume step into the float level used by setFloatVolume; the fader's last
		// phase climbs up to it.
		return RadioSvc.volumeManager.toVolumeLevel(v);
	}

	private boolean isPlaying() {
		return RadioSvc.volumeManager.isPlaying();
	}

	private boolean isReady() {
		return RadioSvc.volumeManager.isReady();
	}

	private String getCurrentChannelName() {
		// The id of the station the player currently holds; the wake-up listener compares it with
		// its own station.
		return RadioSvc.playerApi.getStation().id;
	}
}
