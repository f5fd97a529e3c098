package app.radio;

/**
 * Stands in for the ads SDK's JS message routes: a log route, and a result route that listeners
 * register with under a request id (nothing is kept: no JS engine ever answers in this build).
 */
public class JsHandlers
{
    public static final LogHandler LOG_HANDLER = new LogHandler();
    public static final ResultHandler RESULT_HANDLER = new ResultHandler();

    public static class LogHandler
    {
    }

    public static class ResultHandler
    {
        public void register(String requestId, ResultListener listener)
        {
        }
    }
}
