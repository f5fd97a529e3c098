package app.radio;

/**
 * Stands in for the ads SDK's reference to a JS engine: message routes are registered on it and
 * it is released; nothing is kept, as there is no JS engine in this build.
 */
public class EngineRef
{
    public void registerHandler(String route, Object handler)
    {
    }

    public void unregisterHandler(String route, Object handler)
    {
    }

    public void release()
    {
    }
}
