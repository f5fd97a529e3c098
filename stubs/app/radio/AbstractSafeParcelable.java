package app.radio;

/**
 * Stands in for the obfuscated twin of the SafeParcelable base in the ads SDK.
 */
public abstract class AbstractSafeParcelable extends SafeParcelable
{
}
