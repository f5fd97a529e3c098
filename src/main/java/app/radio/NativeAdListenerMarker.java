package app.radio;

import android.os.IInterface;

/**
 * Marker Interface.
 */
public interface NativeAdListenerMarker extends IInterface
{
	// Nothing to do here
}
