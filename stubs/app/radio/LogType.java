package app.radio;

/**
 * Stands in for the ad SDK's log message types.
 */
public enum LogType
{
    ERROR
}
