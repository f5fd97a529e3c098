package app.radio;

/**
 * Stands in for the ads SDK's holder of an engine's registry, whose bridge dispatches to an
 * engine reference.
 */
public class EngineHolder
{
    public final Registry registry;

    public EngineHolder(Registry registry)
    {
        this.registry = registry;
    }

    public static class Registry
    {
        public final Bridge bridge;

        public Registry(Bridge bridge)
        {
            this.bridge = bridge;
        }
    }

    public interface Bridge
    {
        void dispatch(EngineRef ref);
    }
}
