package app.radio;

/**
 * Sleep timer shared by the dialog and listeners; start() replaces any running timer.
 */
public interface SleepTimerControl {

	/**
	 * @return expected end time, based on current system clock
	 */
	long getEndTime();

	/**
	 * @return remaining minutes before timer is triggered
	 */
	int getRemainingMinutes();

	void addListener(ResultCallback2 l);
	void removeListener(ResultCallback2 l);

	void showDialog();

	void start(int minutes);

	void cancel();

}
