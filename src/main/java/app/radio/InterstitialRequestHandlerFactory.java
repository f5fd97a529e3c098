/*
 * Builds a new InterstitialRequestHandler on each get call from the current values of its three
 * providers.
 */
package app.radio;

import android.content.Context;

public final class InterstitialRequestHandlerFactory implements Factory {
    private final Provider<Context> context;
    private final Provider<VersionInfoParcel> versionInfo;
    private final Provider<OverlayManagerFactory> overlayManagerFactory;

    public InterstitialRequestHandlerFactory(Provider<Context> context, Provider<VersionInfoParcel> versionInfo, Provider<OverlayManagerFactory> overlayManagerFactory) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.overlayManagerFactory = overlayManagerFactory;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each call yields a separate handler.
        return new InterstitialRequestHandler(context.get(), versionInfo.get(), overlayManagerFactory.get());
    }
}
