/*
 * Empty class whose only content is its two annotations.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ThreadSafe
public final class NonNullDefaults {
}
