package app.radio;

/** A result handler is assigned to a job.
 * When the job completes or fails, execution is directed to the callback.
 * The listener is assigned as the calling context so that the job handler
 * can interact as it wishes.
 */
public interface ResultHandler<TRESULT> extends JobAware, ResultCallback3<TRESULT> {
	
}
