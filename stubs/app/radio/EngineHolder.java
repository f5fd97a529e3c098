package app.radio;

/**
 * Stands in for the ads SDK's holder of an engine's registry, whose bridge dispatches to an
 * engine reference.
 */
public class EngineHolder
{
    public Registry registry;

    public static class Registry
    {
        public Bridge bridge;
    }

    public interface Bridge
    {
        void dispatch(EngineRef ref);
    }
}
