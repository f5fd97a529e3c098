package app.radio;

/**
 * Stands in for the ad SDK's log message (tag, text, level, type).
 */
public class LogMessage
{
    public final String tag;
    public final String message;
    public final int level;
    public final LogType type;

    public LogMessage(String tag, String message, int level, LogType type)
    {
        this.tag = tag;
        this.message = message;
        this.level = level;
        this.type = type;
    }
}
