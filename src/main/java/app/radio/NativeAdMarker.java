package app.radio;

import android.os.IInterface;

/**
 * Marker-Interface.
 */
public interface NativeAdMarker extends IInterface
{
	// Nothing to do here
}
