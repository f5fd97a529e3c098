package app.radio;

/** A task that receives callback values.
 * Expected to return the data to the caller via callback.
 */
public interface CallbackTask<TRESULT> extends Runnable, Listener {
	/**
	 * Set before run; run passes whatever callback is set, possibly null.
	 */
	void setCallback(ResultHandler<TRESULT> callback);
}
