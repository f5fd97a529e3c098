package app.radio;

/**
 * Stands in for the obfuscated ads-SDK background runner.
 */
public class ajt
{
    public static void a(Runnable task)
    {
        new Thread(task).start();
    }
}
