/*
 * Resolver that never produces a source: resolve() always returns null, and the stored request is
 * never read.
 */
package app.radio;

public class EmptyResolver implements ResultCallable {

    @Override
    public Object call() {
        return resolve();
    }

    private LinkInfo request;

    public EmptyResolver(LinkInfo t) {
        request = t;
    }

    public NameProvider resolve() {
        return null;
    }
}
