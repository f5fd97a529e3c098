/*
 * Empty marker interface, annotated so that any parameters it declares default to non-null.
 */
package app.radio;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AdListenerMarker {}
