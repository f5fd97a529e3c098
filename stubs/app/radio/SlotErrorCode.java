package app.radio;

/**
 * Stands in for the banner-slot SDK's error codes.
 */
public enum SlotErrorCode
{
    NETWORK_NO_FILL, NO_AD_AVAILABLE
}
