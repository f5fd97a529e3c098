package app.radio;

/** A listener used to identify the client job. */
public interface JobAware {
	/**
	 * Gives the handler the job it serves.
	 */
	void setJob(Listener jobInfo);
}
