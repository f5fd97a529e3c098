/*
 * Callback interface whose single method receives a long time value.
 */
package app.radio;

public interface TimeListener {
	public void onTime(long now);
}
