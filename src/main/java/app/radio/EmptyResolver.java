package app.radio;

public class EmptyResolver implements ResultCallable {

    @Override
    public Object call() {
        return resolve();
    }

    private TrackInfo request;

    public EmptyResolver(TrackInfo t) {
        request = t;
    }

    public NameProvider resolve() {
        return null;
    }
}
