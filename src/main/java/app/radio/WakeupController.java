/*
 * Declares the wake-up operations used elsewhere: pending delay and start, active-time queries,
 * time listeners, special channels, the picker dialog and run state.
 */
package app.radio;

import android.app.Activity;

public interface WakeupController {

	void setPendingDelay(long pendingDelay);

	public boolean hasActive();

	public long getActiveTime();

	public void addListener(TimeListener listener);

	public void removeListener(TimeListener listener);

	long getStartedAt();

	void addSpecialChannel(String channelID, int hour, int minute);

	void showDialog(Activity activity);

	boolean startWakeup();

	boolean isRunning();

}
