package app.radio;

/**
 * Stands in for the banner-slot SDK's result status.
 */
public enum SlotAdStatus
{
    ERROR
}
