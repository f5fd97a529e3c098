package app.radio;

public interface MetaCallback
{
    /**
     * Receives untimed metadata text.
     */
    void onText(String text);

    /**
     * Receives text tied to an offset.
     */
    void onTimedText(long offset, String value);
}
