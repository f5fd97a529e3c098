/*
 * Builds a new RewardedRequestHandler on each get call from the current provider values, caching
 * nothing.
 */
package app.radio;

import android.content.Context;

public final class RewardedRequestHandlerFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<OverlayManagerFactory> overlayManagerFactory;

    public RewardedRequestHandlerFactory(Provider<Context> context, Provider<OverlayManagerFactory> overlayManagerFactory) {
        this.context = context;
        this.overlayManagerFactory = overlayManagerFactory;
    }

    @Override
    public final Object get() {
        return new RewardedRequestHandler(context.get(), overlayManagerFactory.get());
    }
}
