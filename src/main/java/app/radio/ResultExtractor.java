/*
 * Transformer that ignores its input and returns the overlay manager's result at the time it runs.
 */
package app.radio;

final class ResultExtractor implements Transformer {

    private final OverlayManager overlayManager;

    @Override
    public final Object transform(Object object) {
        return overlayManager.getResult();
    }
    ResultExtractor(OverlayManager overlayManager)
    {
        this.overlayManager=overlayManager;
    }
}
