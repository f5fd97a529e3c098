/*
 * Provider-backed factory. Each get call takes a value from all six providers and builds a new
 * InterstitialLoader, so every loader sees whatever the providers supply at that moment.
 */
package app.radio;

import android.content.Context;

import java.util.concurrent.Executor;

public final class InterstitialLoaderFactory implements Factory {

    private final Provider<Context> context;
    private final Provider<VersionInfoParcel> versionInfo;
    private final Provider<AdRequestStore> requestInfo;
    private final Provider<Executor> executor;
    private final Provider<OverlayManagerFactory> overlayManagerFactory;
    private final Provider<WebViewFactory> webViewFactory;

    public InterstitialLoaderFactory(Provider<Context> context, Provider<VersionInfoParcel> versionInfo, Provider<AdRequestStore> requestInfo, Provider<Executor> executor, Provider<OverlayManagerFactory> overlayManagerFactory, Provider<WebViewFactory> webViewFactory) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.requestInfo = requestInfo;
        this.executor = executor;
        this.overlayManagerFactory = overlayManagerFactory;
        this.webViewFactory = webViewFactory;
    }

    @Override
    public final Object get() {
        // The argument order differs from the field order: versionInfo comes before requestInfo in
        // the loader's constructor.
        return new InterstitialLoader(context.get(), versionInfo.get(), requestInfo.get(), executor.get(), overlayManagerFactory.get(), webViewFactory.get());
    }
}
