package app.radio;

/**
 * Stands in for the ads SDK's mediation listener reference kept by LegacyAdHolder.
 */
public interface AdListenerRef
{
}
