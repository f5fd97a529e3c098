/*
 * Singleton factory whose get creates a new AdapterProvider on every call.
 */
package app.radio;

public final class RelayFactory implements Factory {
    private static final RelayFactory INSTANCE = new RelayFactory();

    public static RelayFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return new AdapterProvider();
    }
}
