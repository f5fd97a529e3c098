/*
 * Runnable that releases an AdViewContainer when run. InterstitialLoader attaches one to its load
 * chain, so the container is freed once loading completes.
 */
package app.radio;

final class ResourceReleaser implements Runnable {
    private final AdViewContainer resources;

    private ResourceReleaser(AdViewContainer resources) {
        this.resources = resources;
    }

    static Runnable create(AdViewContainer resources) {
        return new ResourceReleaser(resources);
    }

    @Override
    public final void run() {
        this.resources.release();
    }
}
