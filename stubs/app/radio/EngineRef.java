package app.radio;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the ads SDK's reference to a JS engine: message routes registered on it.
 */
public class EngineRef
{
    private final Map<String, Object> handlers = new HashMap<>();
    private boolean released;

    public synchronized void registerHandler(String route, Object handler)
    {
        handlers.put(route, handler);
    }

    public synchronized void unregisterHandler(String route, Object handler)
    {
        handlers.remove(route, handler);
    }

    public synchronized void release()
    {
        released = true;
    }
}
