/*
 * Loads an interstitial whose response carries HTML markup. It creates an ad web view, binds it to
 * an overlay manager, loads the markup into it and resolves with the manager's result. Showing is
 * handled by a callback given to the manager. That callback marks the web view as showing and
 * launches the overlay activity with an AdOverlayInfoParcel built from the response and the
 * settings. resourceContainer holds the web view's view and is released when the returned chain
 * completes.
 */
package app.radio;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.concurrent.Executor;

public final class InterstitialLoader implements AdLoader<OverlayAdResult> {
    private final Context context;
    private final AdRequestStore requestInfo;
    private final OverlayManagerFactory overlayManagerFactory;
    private final Executor executor;
    private final VersionInfoParcel versionInfo;
    private final WebViewFactory webViewFactory;

    public InterstitialLoader(Context context, VersionInfoParcel versionInfo, AdRequestStore requestInfo, Executor executor, OverlayManagerFactory overlayManagerFactory, WebViewFactory webViewFactory) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.overlayManagerFactory = overlayManagerFactory;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.webViewFactory = webViewFactory;
    }

    /**
     * loadAd relies on this check when it reads the markup and base URL.
     */
    @Override
    public final boolean canHandle(AdRequestParcel request, AdResponse response) {
        return response.adContent != null && response.adContent.markup != null;
    }

    @Override
    public final ListenableFuture<OverlayAdResult> loadAd(AdRequestParcel request, AdResponse response) {
        AdViewContainer resourceContainer = new AdViewContainer();
        // Already-completed start of the chain; the transformer ignores its value.
        ListenableFuture<Object> surface = Futures.immediateFuture((Object) null);

        AsyncFunction<Object, Object> transformer = o -> {
            AdWebView webView = webViewFactory.create(requestInfo.webViewConfig);
            webView.setAdConfig(response.adConfig);
            resourceContainer.attach(context, webView.getView());
            // The show callback is built before the manager exists, so it reads the manager from
            // this future, which is set right after create returns.
            SettableFuture<OverlayManager> future = new SettableFuture<>();
            OverlayManager manager = overlayManagerFactory.create(new AdRequestInfo(request, response, null), new OverlayCallbackWrapper((show, activityContext) -> {
                try {
                    webView.setShowing(true);
                    ServiceLocator2.getUrlPinger();
                    boolean volumeControl = DeviceUtils.isVolumeControlEnabled(context);
                    boolean startMuted = response.startMuted;
                    // Combines the device's volume-control setting, the show flag passed to the
                    // callback and the response's startMuted flag.
                    AdSettingsParcel settings = new AdSettingsParcel(false, volumeControl, false, 0f, -1, show, startMuted, false);
                    ServiceLocator2.getNetworkClient();
                    AdOverlayInfoParcel overlayInfo = new AdOverlayInfoParcel(null, future.get().getOverlayController(), null, webView, response.orientation, versionInfo, response.overlayUrl, settings);
                    ActivityLauncher.launch(activityContext, overlayInfo, true);
                } catch (Exception e) {
                }
            }, webView));
            future.set(manager);
            // Closes the web view's overlay when the manager's registry reports the overlay
            // dismissed.
            manager.getEventRegistry().addListener(new WebViewCloseListener(webView), MoreExecutors.SAME_THREAD_EXECUTOR);
            manager.getViewBinder().bind(webView, true);
            manager.getViewBinder();
            ListenableFuture loadFuture = AdLoadingHelper.loadContent(webView, response.adContent.baseUrl, response.adContent.markup);
            // notifyLoaded runs only when the response asks for it. onLoadFinished runs in every
            // case. Both run on executor after the load future completes.
            if (response.notifyOnLoad) {
                loadFuture.addListener(() -> {
                    webView.notifyLoaded();
                }, executor);
            }
            loadFuture.addListener(() -> {
                webView.onLoadFinished();
            }, executor);
            // The chain resolves to the manager's result rather than the load value, because
            // ResultExtractor ignores its input.
            return Futures.transform(loadFuture, new ResultExtractor(manager), MoreExecutors.SAME_THREAD_EXECUTOR);
        };
        ListenableFuture chain = Futures.transformAsync(surface, transformer, executor);
        ListenableFuture newestFuture = chain;
        // The release is attached to the whole chain, so the container is released once setup and
        // loading complete.
        newestFuture.addListener(ResourceReleaser.create(resourceContainer), executor);
        return newestFuture;
    }
}
