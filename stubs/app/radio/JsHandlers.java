package app.radio;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the ads SDK's JS message routes: a log route, and a result route that keeps the
 * listener waiting for each request id.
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
        private final Map<String, ResultListener> listeners = new HashMap<>();

        public synchronized void register(String requestId, ResultListener listener)
        {
            listeners.put(requestId, listener);
        }
    }
}
