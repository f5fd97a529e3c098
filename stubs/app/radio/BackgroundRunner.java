package app.radio;

/**
 * Stands in for the obfuscated ads-SDK background runner.
 */
public class BackgroundRunner
{
    public static void execute(Runnable task)
    {
        new Thread(task).start();
    }
}
