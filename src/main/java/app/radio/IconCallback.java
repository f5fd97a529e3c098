/*
 * Receives the icon for a key once a queued load finishes. The surface is null when loading
 * failed.
 */
package app.radio;

public interface IconCallback
{
   void onIconReady(String url, Surface surface);
}
