/*
 * Runs a countdown that stops playback when it ends, with a volume fade just before. start
 * schedules onTick every minute on one scheduler thread, beginning at once. Under lock, each tick
 * either reports the remaining minutes to listeners or, once ten seconds or less remain, stops the
 * player, notifies finish and ends the schedule. A tick that finds between ten and 70 seconds left
 * launches a FadeOutTask thread, which lowers gain through RadioSvc.volumeManager. SleepDialog
 * reads hours and minutes from a picker and passes them to start, or to cancel for zero.
 */
package app.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.tellenix.australiaradio.R;
import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SleepTimer implements SleepTimerControl {

	private static final String TAG = SleepTimer.class.getSimpleName();
	
	private int minutes;
	private long endTime;

	private ScheduledExecutorService executor;

	private List<ResultCallback2> listeners = new CopyOnWriteArrayList<ResultCallback2>();

	/**
	 * Non-null while a countdown is scheduled; onTick and getRemainingMinutes check it to tell
	 * whether one is active.
	 */
	private ScheduledFuture scheduledTask;

	/**
	 * Starts as an idle placeholder so that cancel can call stop on it before any fade exists.
	 */
	private FadeOutTask fader = new FadeOutTask(0, 1000);

	@Override
	public void addListener(ResultCallback2 l) {
		listeners.add(l);
	}
	@Override
	public void removeListener(ResultCallback2 l) {
		listeners.remove(l);
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public int getRemainingMinutes() {
		if (scheduledTask == null) {
			return 0;
		}
		
		// Rounds up to whole minutes after a one-second allowance. 120000 ms left gives 1 +
		// 119000/60000 = 2, and 60000 ms gives 1. 500 ms also gives 1, because integer division
		// truncates -500/60000 to 0.
		long minutes = 1 + (endTime - 1000 - System.currentTimeMillis()) / (1000 * 60);
		
		if (minutes < 0) {
			return 0;
		} else {
			return (int) minutes;
		}
	}

	/**
	 * Guards scheduledTask, endTime and the fader across the caller's thread and the scheduler
	 * thread.
	 */
	Object lock = new Object();

	@Override
	public void start(int minutes) {

		Runnable scheduledTask = new Runnable() {
			@Override
			public void run() {
				onTick();
			}
		};

		synchronized (lock) {
			// Ends any running countdown first, so its listeners get onTimerCancelled before the
			// new start; the lock is reentrant, so calling cancel here is allowed.
			cancel();

			endTime = System.currentTimeMillis() + 1000 * 60 * minutes;
			this.minutes = minutes;

			if (executor == null) {
				executor = Executors.newSingleThreadScheduledExecutor();
			}

			// Listeners are notified before scheduling, so the first tick cannot fire before
			// onTimerStarted(this, minutes).
			notifyStarted();
			// An initial delay of 0 makes the first onTick run at once, followed by one tick per
			// minute.
			this.scheduledTask = executor.scheduleAtFixedRate(scheduledTask, 0,
					1, TimeUnit.MINUTES);
		}
	}

	@Override
	public void cancel() {

		synchronized (lock) {
			if (scheduledTask != null) {
				// cancel(true) may interrupt a tick in progress. Stopping the fader makes a
				// running fade leave its loop and, if playback continues, restore the saved gain.
				scheduledTask.cancel(true);
				fader.stop();
				notifyCancelled();
				scheduledTask = null;
			}
		}
	}

	@Override
	public void showDialog() {
		Context context = RadioSvc.getBestContext();

		SleepDialog dlg = new SleepDialog(context, minutes);
		dlg.show();
	}

	private void notifyCancelled() {
		for (ResultCallback2 cb : listeners) {
			try {
				cb.onTimerCancelled(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void notifyStarted() {

		int remainingMins = getRemainingMinutes();
		for (ResultCallback2 cb : listeners) {
			try {
				cb.onTimerStarted(this, remainingMins);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void notifyTick() {

		int remainingMins = getRemainingMinutes();
		for (ResultCallback2 cb : listeners) {
			try {
				cb.onTimerTick(this, remainingMins);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void notifyFinished() {

		// Playback is stopped before listeners hear onTimerFinished.
		RadioSvc.playerApi.stop();
		for (ResultCallback2 cb : listeners) {
			try {
				cb.onTimerFinished(this);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void onTick() {
		synchronized (lock) {

			if (scheduledTask == null) {
				return;
			}

			long now = System.currentTimeMillis();
			// A tick that overshoots endTime gives a negative value and finishes the timer.
			long remainingMillis = endTime - now;

			// Ticks are a minute apart, so start(5) sees about 300, 240, 180, 120 and 60 seconds
			// left. The 60-second tick starts the fade, and the next tick, near zero, finishes the
			// timer.
			if (remainingMillis > 0 && remainingMillis > 10000) {

				notifyTick();

				// close to the end: start fading out before the last minute runs out
				if (remainingMillis <= 70000) {
					fader = new FadeOutTask(endTime, 1000);
					fader.start();
				}
			} else {

				notifyFinished();
				scheduledTask.cancel(true);
				scheduledTask = null;
			}
		}
	}

	class SleepDialog  {

		private final int[] presetMinutes = new int[] {0, 10, 20, 30, 45};
		
		private final int presetCount = presetMinutes.length;
		
		TimePicker timePicker;
		Button[] presetButtons = new Button[presetMinutes.length];
		
		private Context context;
		
		private int minutes;

		public SleepDialog(Context context, int minutes) {
			this.context = context;
			this.minutes = minutes;
			
			// A timer of zero or less opens the picker at five minutes instead.
			if (this.minutes <= 0) {
				this.minutes = 5;
			}
		}

		public void show() {
			Resources resources = context.getResources();
			final String timerMinute = resources.getString(R.string.timer_minute);
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(context);
			
			LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog_sleep, null);
			builder.setView(view);
			builder.setCancelable(false);
			builder.setTitle(resources.getString(R.string.action_sleep));

			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setPositiveButton(R.string.str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							readPicker();
						}
					});
			
			timePicker = (TimePicker) view.findViewById(R.id.timePicker);
			
			presetButtons[0] = (Button) view.findViewById(R.id.bt0);
			presetButtons[1] = (Button) view.findViewById(R.id.bt1);
			presetButtons[2] = (Button) view.findViewById(R.id.bt2);
			presetButtons[3] = (Button) view.findViewById(R.id.bt3);
			presetButtons[4] = (Button) view.findViewById(R.id.bt4);
			
			timePicker.setIs24HourView(true);

			for (int i=0; i<presetButtons.length; i++) {
				presetButtons[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Presets are all under an hour: each button sets hour 0 and the minute
						// that matches its index in presetMinutes.
						timePicker.setCurrentHour(0);
						
						for (int j=0; j<presetMinutes.length; j++) {
							if (presetButtons[j] == v) {
								timePicker.setCurrentMinute(presetMinutes[j]);
							}
						}
					}
				});
			}
			
			updatePicker();
			

			builder.create().show();
		}
		
		private void updatePicker() {
			timePicker.setCurrentHour(minutes/60);
			timePicker.setCurrentMinute(minutes%60);
		}
		
		private void readPicker() {

			// Example: a picker showing 1:30 gives 90 minutes and restarts the timer for 90; 0:00
			// cancels it through applyMinutes.
			minutes = timePicker.getCurrentHour()*60 + timePicker.getCurrentMinute();
			applyMinutes(minutes);
		}
	}
	
	class FadeOutTask implements Runnable {

		private int intervalMs;
		private long targetTime;
		private boolean started = false;
		private boolean stopRequested = false;

		FadeOutTask(long targetTime, int intervalMs) {
			this.intervalMs = intervalMs;
			// The fade begins 11 intervals before the end time; with 1000 ms that is 11 s early,
			// leaving ten one-second steps.
			this.targetTime = targetTime - (10+1)*intervalMs;
		}

		@Override
		public void run() {

			for (;;) {
				if (stopRequested) {
					break;
				}
				try {
					Thread.sleep(intervalMs);
				} catch (Exception ex) {
				}

				long now = System.currentTimeMillis();
				// This value is the time elapsed since targetTime; the wait ends once it reaches
				// zero.
				long remainingMs = now - targetTime;
				if (remainingMs >= 0) {
					break;
				}
			}

			// If the player is not ready, no gain is saved or changed.
			if (!isPlayerReady())
				return;

			if (!stopRequested) {
				savePlayerGain();
			}

			for (;;) {
				if (stopRequested) {
					break;
				}
				long remainingMs = System.currentTimeMillis() - targetTime;

				Logger3.logDebug(TAG, "fadeout 2");
				// Elapsed time is counted in whole intervals before scaling, so volume steps 1.0,
				// 0.9, 0.8 and so on. The tenth step reaches about zero and ends the loop.
				float volume = 1 - remainingMs/intervalMs * 0.1f;

				setGainFraction(volume);

				try {
					Thread.sleep(intervalMs);
				} catch (Exception ex) {
				}

				// Stops fading once playback has ended, for example after notifyFinished stopped
				// the player.
				if (!isPlaying()) {
					break;
				}
				if (volume <= 0.01f) {
					break;
				}
			}
			
			Logger3.logDebug(TAG, "fadeout 3");

			// Playback that is still running gets its gain back; playback that was stopped stays stopped.
			if (isPlaying()) {
				restorePlayerGain();
			}
		}

		public void start() {
			// A task runs on at most one thread; later start calls do nothing.
			if (started) return;
			started = true;
			new Thread(this).start();
		}
		public void stop() {
			stopRequested = true;
		}
	}

	public SleepTimer() {
	}

	private void applyMinutes(int minutes) {
		if (minutes == 0) {
			this.cancel();
		} else {
			this.start(minutes);
		}
	}

	private void savePlayerGain() {
		RadioSvc.volumeManager.savePlayerGain();
	}
	
	private void restorePlayerGain() {
		RadioSvc.volumeManager.restorePlayerGain();
	}

	private boolean isPlaying() {
		return RadioSvc.volumeManager.isPlaying();
	}
	private boolean isPlayerReady() {
		return RadioSvc.volumeManager.isReady();
	}
	
	private void setGainFraction(float volume) {
		RadioSvc.volumeManager.setGainFraction(volume);
	}
}
