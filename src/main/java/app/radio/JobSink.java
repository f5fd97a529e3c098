package app.radio;

/**
 * A sink that may refuse jobs; callers must handle a false return.
 */
public interface JobSink {

	/**
	 * @return true if job accepted
	 */
	boolean offer(IconJob job);
	
}
