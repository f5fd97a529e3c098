/*
 * A NativeAdOptionsBase subclass that adds nothing, so all its behaviour comes from the base
 * class.
 */
package app.radio;

public final class DefaultNativeAdOptions extends NativeAdOptionsBase
{
}
