/*
 * Receives a finished icon job with its surface, which is null when loading failed.
 */
package app.radio;

public interface IconJobListener {

	void onJobCompleted(IconJob job, Surface surface);

}
