package app.radio;

import android.os.IInterface;

/**
 * Stands in for the ads SDK's remote video controller interface.
 */
public interface VideoController extends IInterface
{
}
